/*
 * Drives MainPanel from the start class by calling its key handler on the event thread, then
 * checks its state by reading private fields (dy, chara, makeChara, isShop, setBonus, shop)
 * through reflection. start() must run first because every other helper uses the panel it stores.
 * A background thread answers the modal name dialog, so it has to be started before the SPACE
 * press that opens it. Each test ends by disposing all JFrames.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// MainPanelにキーを送って各画面を確かめます。名前ダイアログがあるのでXvfbの上で動かします。
public class MainPanelTest {
	private static final int UP = KeyEvent.VK_UP, DOWN = KeyEvent.VK_DOWN, LEFT = KeyEvent.VK_LEFT,
			RIGHT = KeyEvent.VK_RIGHT, SPACE = KeyEvent.VK_SPACE;
	/**
	 * Y is the cursor position on the first town-menu row, PY the first row of the stats screen,
	 * and CL the step per row.
	 */
	private static final int Y = 50, PY = 178, CL = 16;

	private MainPanel p;

	@AfterEach
	void close() {
		// Disposing leaves old frames not showing, so the next start() finds only its own frame.
		for (Frame f : Frame.getFrames())
			if (f instanceof JFrame) f.dispose();
	}

	// 起動クラスが表示したパネルを返します。
	private MainPanel start() {
		Main.main(new String[0]);
		for (Frame f : Frame.getFrames())
			if (f.isShowing()) p = (MainPanel) ((JFrame) f).getContentPane().getComponent(0);
		return p;
	}

	private void press(int... keys) throws Exception {
		for (int k : keys)
			SwingUtilities.invokeAndWait(() -> p.keyPressed(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, 0, k, KeyEvent.CHAR_UNDEFINED)));
	}

	// 非公開のフィールドを読みます。
	private static Object read(Object target, String name) throws Exception {
		// getDeclaredField looks only at the exact runtime class, not its superclasses.
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	private Object get(String name) throws Exception {
		return read(p, name);
	}

	private Chara chara() throws Exception {
		return (Chara) get("chara");
	}

	// 名簿の並列リストの一つを返します。
	private List saved(String list) throws Exception {
		return (List) read(chara(), list);
	}

	// 表示中の名前ダイアログに答えます。null はキャンセルです。
	private Thread answer(String name) {
		Thread t = new Thread(() -> {
			try {
				while (true) {
					// Polls every 20 ms until a dialog shows. If none appears, the thread only
					// ends when interrupted.
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
							// The input value is set before the value, because setting the value
							// is what closes the dialog.
							SwingUtilities.invokeLater(() -> {
								if (name != null) pane.setInputValue(name);
								pane.setValue(name == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
							});
							return;
						}
					}
					Thread.sleep(20);
				}
			} catch (InterruptedException e) {
			}
		});
		t.start();
		return t;
	}

	private void waitDy(int want) throws Exception {
		// Waits at most 250 × 20 ms, which is 5 s.
		for (int i = 0; i < 250 && (int) get("dy") != want; i++) Thread.sleep(20);
		assertEquals(want, get("dy"));
	}

	// 登録メニューで名前を入れ、能力値画面を待ちます。
	private void enterName(String name) throws Exception {
		answer(name);
		press(SPACE);
		waitDy(PY);
	}

	// 今の行から順にBonusを使い切ります。
	private void spend() throws Exception {
		// If RIGHT leaves Bonus unchanged, the row is at its limit, so the cursor moves down. The
		// cap of 60 stops an endless loop.
		for (int i = 0; i < 60 && chara().getBonus() > 0; i++) {
			int b = chara().getBonus();
			press(RIGHT);
			if (chara().getBonus() == b) press(DOWN);
		}
	}

	// 戦士として登録し、登録メニューに戻ります。
	private void register(String name) throws Exception {
		enterName(name);
		spend();
		// Five DOWNs reach the OK row. The first SPACE confirms the stats and the second picks the
		// first class row.
		press(DOWN, DOWN, DOWN, DOWN, DOWN, SPACE, SPACE);
	}

	@Test
	void startShowsTownMenu() throws Exception {
		assertNotNull(start());
		// Seven presses past six rows leave the cursor stuck on row 5.
		for (int i = 0; i < 7; i++) press(DOWN);
		assertEquals(Y + CL * 5, get("dy"));
		for (int i = 0; i < 7; i++) press(UP);
		assertEquals(Y, get("dy"));
	}

	@Test
	void registerSavesWarrior() throws Exception {
		start();
		press(SPACE);
		// 途中に空白のある名前も5文字に切られ、そのまま名簿に入ります。
		enterName("Al Bonaparte");
		int bonus = chara().getBonus();
		assertTrue(bonus >= 6 && bonus <= 27, "Bonus " + bonus);
		spend();
		// spend fills STR from 7 to 18 before VIT. For example, Bonus 15 gives STR 18 and VIT 6 +
		// 4 = 10.
		assertEquals(Math.min(18, 7 + bonus), chara().getSTR());
		assertEquals(6 + Math.min(12, Math.max(0, bonus - 11)), chara().getVIT());
		assertEquals(0, chara().getBonus());
		press(DOWN, DOWN, DOWN, DOWN, DOWN, SPACE, SPACE);
		assertEquals(List.of("Al Bo"), saved("saveName"));
		assertEquals(List.of("0"), saved("saveCHARA"));
		assertEquals(true, get("makeChara"));
		assertFalse(chara().isChara());
		assertEquals(Y, get("dy"));
	}

	@Test
	void deleteRemovesChosenAdventurer() throws Exception {
		start();
		press(SPACE);
		register("Ann");
		register("Bob");
		// The second menu row opens delete mode, and DOWN, SPACE there removes the second entry,
		// Bob.
		press(DOWN, SPACE);
		waitDy(383);
		press(DOWN, SPACE);
		assertEquals(List.of("Ann"), saved("saveName"));
		assertFalse(chara().isErase());
	}

	@Test
	void backReturnsToTownMenu() throws Exception {
		start();
		press(SPACE, DOWN, DOWN, DOWN, SPACE);
		assertEquals(false, get("makeChara"));
		assertEquals(Y, get("dy"));
	}

	@Test
	void shopListsItemsAndLastRowGoesBack() throws Exception {
		start();
		List names = new ArrayList();
		BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/item/item.dat"), "UTF-8"));
		// Each line's first comma field is the item name.
		for (String line; (line = br.readLine()) != null;) names.add(line.split(",")[0]);
		int lines = names.size();
		press(DOWN, DOWN, SPACE);
		assertEquals(true, get("isShop"));
		assertEquals(names, read(get("shop"), "itemList"));
		// One press more than there are items shows that the cursor stops at row lines − 1.
		for (int i = 0; i <= lines; i++) press(DOWN);
		assertEquals(Y + CL * (lines - 1), get("dy"));
		press(SPACE);
		assertEquals(false, get("isShop"));
		assertEquals(Y, get("dy"));
	}

	@Test
	void rejectedNamesOpenNoStatsScreen() throws Exception {
		start();
		press(SPACE);
		// The cases are a cancel, an empty name, a leading ASCII space and a leading full-width
		// space.
		for (String name : new String[] {null, "", " Al", "　Al"}) {
			answer(name);
			press(SPACE);
			// A fixed pause is used because a rejected name brings no screen change to wait for.
			Thread.sleep(100);
			assertFalse(chara().isChara(), "name [" + name + "]");
			assertEquals(Y, get("dy"));
		}
	}

	@Test
	void statLimits() throws Exception {
		start();
		press(SPACE);
		enterName("Al");
		Chara c = chara();
		int bonus = c.getBonus();
		for (int i = 0; i < 5; i++) press(LEFT, DOWN);
		// LEFT lowers nothing, so these are the starting values.
		assertArrayEquals(new int[] {7, 6, 6, 5, 4, bonus},
				new int[] {c.getSTR(), c.getVIT(), c.getINT(), c.getSPD(), c.getLUK(), c.getBonus()});
		for (int i = 0; i < 12; i++) c.plusBonus();
		press(UP, UP, UP, UP, UP);
		// 11 of the 14 presses take STR from 7 to 18. The rest are refused, leaving bonus + 1.
		for (int i = 0; i < 14; i++) press(RIGHT);
		assertEquals(18, c.getSTR());
		assertEquals(bonus + 1, c.getBonus());
		// Bonusが残るうちはOKを押しても職業選択に進みません。
		press(DOWN, DOWN, DOWN, DOWN, DOWN, SPACE);
		assertEquals(false, get("setBonus"));
		assertEquals(PY + CL * 5, get("dy"));
		while (c.getBonus() > 0) c.minusBonus();
		press(UP, UP, UP, UP, RIGHT);
		assertEquals(6, c.getVIT());
	}

	@Test
	void classRowWithFailedThresholdSavesNothing() throws Exception {
		start();
		press(SPACE);
		enterName("Al");
		// Starting at VIT keeps STR at 7. That is under 12, which the first class row needs.
		press(DOWN);
		spend();
		assertTrue(chara().getSTR() < 12);
		press(DOWN, DOWN, DOWN, DOWN, DOWN, SPACE);
		assertEquals(true, get("setBonus"));
		assertEquals(PY, get("dy"));
		press(SPACE);
		assertEquals(0, chara().getCharaSize());
		assertEquals(true, get("setBonus"));
	}

	@Test
	void rosterLimits() throws Exception {
		start();
		// Entering delete mode with an empty roster ends it at once.
		press(SPACE, DOWN, SPACE);
		assertFalse(chara().isErase());
		press(UP);
		register("A0");
		// 空の行でSPACEを押しても誰も消えず、削除モードは終わります。
		press(DOWN, SPACE);
		waitDy(383);
		press(DOWN, SPACE);
		assertEquals(1, chara().getCharaSize());
		assertFalse(chara().isErase());
		for (int i = 1; i < 6; i++) register("A" + i);
		// 6人いると名前ダイアログは開きません。
		Thread t = answer("Zed");
		press(SPACE);
		Thread.sleep(100);
		// No dialog appears, so the polling thread is stopped by hand.
		t.interrupt();
		assertFalse(chara().isChara());
		assertEquals(6, chara().getCharaSize());
	}
}

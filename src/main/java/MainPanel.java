/*
 * Runs the town screen in a Swing panel. A background thread repaints every 20 ms and moves the
 * cursor once whenever the character model enters name-entry or erase mode. keyPressed moves the
 * cursor (dx, dy) and chooses actions by comparing dy exactly with row positions CL apart. The
 * modes are the main menu, the shop, and registration (makeChara), which has stat allocation,
 * class selection (setBonus), erase selection or its own menu. Row positions here must stay in
 * step with where Chara and Shop draw, since every selection test is an equality on dy.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class MainPanel extends JPanel implements KeyListener, Runnable {
	private static final int WIDTH = 480;
	private static final int HEIGHT = 480;
	
	/**
	 * x, y are the menu origin; dx, dy the cursor; px, py the first stat row of the registration
	 * window.
	 */
	private int x, y, dx, dy, px, py;
	
	private static final int CL = 16;
	
	private boolean makeChara;
	/**
	 * setXY and selectErase latch so run() repositions the cursor only once per entry into a mode;
	 * they are cleared when that mode ends.
	 */
	private boolean setXY = false;
	/**
	 * True during the class-selection step; unrelated to Chara.setBonus().
	 */
	private boolean setBonus = false;
	private boolean selectErase = false;
	private boolean isShop = false;
	
	private Chara chara;
	private Shop shop;
	
	private static Rectangle WND_RECT = new Rectangle(50,350,382,118);
	private Rectangle CHARA_RECT = new Rectangle(50,160,116,128);
	private Rectangle SHOP_RECT = new Rectangle(30,30,254,290);
	
	private Image cursorImage;
	
	private String[] menuList = {"冒険者を登録する",
								 "パーティーを編成する",
								 "道具屋へ行く",
								 "宿屋へ行く",
								 "教会へ行く",
								 "迷宮に入る"};
	
	private Thread gameLoop;

	public MainPanel() {
		setPreferredSize(new Dimension(WIDTH, HEIGHT));
		setBackground(Color.BLACK);
		setForeground(Color.WHITE);
		setFocusable(true);
		addKeyListener(this);
		
		// 座標表示位置の設定
		this.x = 50;
		this.y = 50;
		this.dx = x;
		this.dy = y;
		
		px = 72;
		// py 178 equals WND_RECT.x + CHARA_RECT.height (50 + 128), the row where Chara draws STR.
		py = 178;
		
		makeChara = false;
		
		chara = new Chara(CL,WND_RECT,CHARA_RECT);
		shop = new Shop(SHOP_RECT,x,y);
		
		loadImage();
		
		gameLoop = new Thread(this);
		// The thread starts from the constructor and loops forever.
		gameLoop.start();
	}
	
	public void run(){
		while(true){
			
			// Name entry is checked before erase mode; the cursor jumps to the STR row once.
			if(chara.isChara()){
				if(!setXY){
					dx = px;
					dy = py;
					setXY = true;
				}
			}else if(chara.isErase()){
				if(!selectErase){
				// Gives x 67 and y 383, one pixel below Chara's first list row (382); the erase
				// selection in keyPressed is measured from this same base.
				dx = x + CL + 1;
				dy = WND_RECT.y + CL + CL + 1;
				selectErase = true;
				}
			}
			
			repaint();
			try {
				Thread.sleep(20);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public void loadImage(){
		ImageIcon icon = new ImageIcon(getClass().getResource("/image/cursor.GIF"));
		cursorImage = icon.getImage();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		if(makeChara){
			chara.draw(g);
		}else{
			if(!isShop){
			// メニューの表示
				for(int i = 0; i < menuList.length; i++){
					g.drawString(menuList[i], x, y + (CL * i));
				}
			}else{
				shop.draw(g);
			}
		}
		
		// 矢印カーソルの描画
		g.drawImage(cursorImage,dx - CL, dy - CL,this);
	}
	
	public void keyTyped(KeyEvent e) {}
	
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		
		if(key == KeyEvent.VK_UP) {
			if(chara.isChara()){
				// Keeps the cursor from rising above py: at dy 178 it is raised to 194, then
				// lowered back to 178.
				if(dy < (py + CL)){
					dy = py + CL;
				}
				dy -= CL;
			}else if(chara.isErase()){
				// The top erase row is 383; the same raise-then-subtract keeps the cursor there.
				if(dy < (WND_RECT.y + CL + CL + CL + 1)){
					dy = WND_RECT.y + CL + CL + CL + 1;
				}
				dy -= CL;
			}else {
				dy -= CL;
				if(dy < y) {
					dy = y;
				}
			}
		}
		
		if(key == KeyEvent.VK_DOWN) {
			
			// The move happens first, then each mode clamps it to its own last row.
			dy += CL;
			
			if(!makeChara){
				if(isShop){
					// The last item row is the bottom; with 5 items that is 50 + 80 - 16 = 114.
					if(dy > ( y + (CL * shop.itemSize()) - CL)){
						dy = y + (CL * shop.itemSize()) - CL;
					}
				}else if(dy > (y + (CL * menuList.length - CL))) {
					dy = y + (CL * menuList.length - CL);
				}
			}else if(makeChara){
				if(chara.isChara()){
					if(setBonus){
						// During allocation the bottom is the OK row (py + 80); during class
						// selection it extends to the seventh class row (py + 96).
						if(dy > py + (CL * 6)){
							dy = py + (CL * 6);
						}
					}else{
						if(dy > (py + (CL * 5))){
							dy = py + (CL * 5);
						}
					}
				}else if(chara.isErase()){
					// The sixth erase slot, 383 + 80 = 463, is the bottom.
					if(dy > (WND_RECT.y + CL + CL + 1 + (CL * 5))){
						dy = WND_RECT.y + CL + CL + 1 + (CL * 5);
					}
				}else{
					// Four entries give 50 + 64 - 16 = 98, the "back" row.
					if(dy > ( y + (CL * chara.addMenu()) - CL)){
						dy = y + (CL * chara.addMenu()) - CL;
					}
				}
			}
		}
		
		if(key == KeyEvent.VK_LEFT){
			// Stats are frozen during class selection; the return ends the whole handler.
			if(setBonus){
				return;
			}else if(chara.isChara()){
				// A stat drops only while above its start (7, 6, 6, 5, 4), and each drop refunds
				// one bonus point, so the total stays constant.
				if(dy == py && chara.getSTR() > 7){
					chara.minusSTR();
					chara.plusBonus();
				}
				if(dy == py + CL && chara.getVIT() > 6){
					chara.minusVIT();
					chara.plusBonus();
				}
				if(dy == py + (CL * 2) && chara.getINT() > 6){
					chara.minusINT();
					chara.plusBonus();
				}
				if(dy == py + (CL * 3) && chara.getSPD() > 5){
					chara.minusSPD();
					chara.plusBonus();
				}
				if(dy == py + (CL * 4) && chara.getLUK() > 4){
					chara.minusLUK();
					chara.plusBonus();
				}
			}
		}
		
		if(key == KeyEvent.VK_RIGHT){
			if(setBonus){
				return;
			}else if(chara.isChara() && chara.getBonus() != 0){
				if(dy == py && chara.getSTR() < 18){
					chara.plusSTR();
					chara.minusBonus();
				}
				if(dy == py + CL && chara.getVIT() < 18){
					chara.plusVIT();
					chara.minusBonus();
				}
				if(dy == py + (CL * 2) && chara.getINT() < 18){
					chara.plusINT();
					chara.minusBonus();
				}
				if(dy == py + (CL * 3) && chara.getSPD() < 18){
					chara.plusSPD();
					chara.minusBonus();
				}
				if(dy == py + (CL * 4) && chara.getLUK() < 18){
					chara.plusLUK();
					chara.minusBonus();
				}
			}
		}
		
		if(key == KeyEvent.VK_SPACE) {
			if(!makeChara){
				if(isShop){
					// The shop's last row acts as the return entry.
					if(dy == ( y + (CL * shop.itemSize()) - CL)){
						//戻る
						isShop = false;
						dy = y;
					}
				}else if(dy == y){
					//makeCharaをオンにして冒険者の登録
					makeChara = true;
				}else if(dy == y + CL + CL){
					//道具屋へ行く
					isShop = true;
					dx = x;
					dy = y;
				}
			}else if(makeChara){
				if(chara.isChara()){
					if(setBonus){
						// Each branch needs both the cursor on that class row and the stats
						// Chara.draw uses to show the class. It then saves, clears the model flags
						// and latches and sends the cursor to the origin, while makeChara stays
						// true.
						if(chara.getSTR() >= 12 && dy == py){
							//戦士
							chara.saveChara(0);
							chara.resetChara();
							chara.resetStatus();
							setXY = false;
							setBonus = false;
							dx = x;
							dy = y;
						}
						if(chara.getVIT() >= 12 && dy == py + CL){
							//僧侶
							chara.saveChara(1);
							chara.resetChara();
							chara.resetStatus();
							setXY = false;
							setBonus = false;
							dx = x;
							dy = y;
						}
						if(chara.getINT() >= 12 && dy == py + (CL * 2)){
							//魔法使い
							chara.saveChara(2);
							chara.resetChara();
							chara.resetStatus();
							setXY = false;
							setBonus = false;
							dx = x;
							dy = y;
						}
						if(chara.getSPD() >= 12 && dy == py + (CL * 3)){
							//盗賊
							chara.saveChara(3);
							chara.resetChara();
							chara.resetStatus();
							setXY = false;
							setBonus = false;
							dx = x;
							dy = y;
						}
						if(chara.getSTR() >= 14 && chara.getINT() >= 14 && chara.getVIT() >= 10 && chara.getSPD() >= 10 && dy == py + (CL * 4)){
							//侍
							chara.saveChara(4);
							chara.resetChara();
							chara.resetStatus();
							setXY = false;
							setBonus = false;
							dx = x;
							dy = y;
						}
						if(chara.getSTR() >= 14 && chara.getVIT() >= 14 && chara.getINT() >= 10 && chara.getSPD() >= 10 && dy == py + (CL * 5)){
							//ロード
							chara.saveChara(5);
							chara.resetChara();
							chara.resetStatus();
							setXY = false;
							setBonus = false;
							dx = x;
							dy = y;
						}
						if(chara.getSTR() >= 14 && chara.getVIT() >= 14 && chara.getINT() >= 14 && chara.getSPD() >= 16 && chara.getLUK() >= 16 && dy == py + (CL * 6)){
							//忍者
							chara.saveChara(6);
							chara.resetChara();
							chara.resetStatus();
							setXY = false;
							setBonus = false;
							dx = x;
							dy = y;
						}
					}else{
						// OK on row py + 80 works only with the bonus spent and a basic class
						// reachable. Every advanced class needs STR 14 or more, so the STR check
						// covers them. The cursor moves to x 190 (50 + 116 + 16 + 8).
						if(dy == py + (CL * 5)){
							if(chara.getBonus() == 0){
								//選べる職業があればキャラクター選択へ移ります。
								if(chara.getSTR() >= 12){
									dx = CHARA_RECT.x + CHARA_RECT.width + CL + 8;
									dy = py;
									setBonus = true;
								}else if(chara.getVIT() >= 12){
									dx = CHARA_RECT.x + CHARA_RECT.width + CL + 8;
									dy = py;
									setBonus = true;
								}else if(chara.getINT() >= 12){
									dx = CHARA_RECT.x + CHARA_RECT.width + CL + 8;
									dy = py;
									setBonus = true;
								}else if(chara.getSPD() >= 12){
									dx = CHARA_RECT.x + CHARA_RECT.width + CL + 8;
									dy = py;
									setBonus = true;
								}
							}
						}
					}
				}else if(chara.isErase()){
					// Slot k is at 383 + 16k; erase mode ends after any SPACE, even on an empty
					// slot.
					if(dy == (WND_RECT.y + CL + CL + 1)){
						//1番目に設定したキャラクターを削除
						chara.eraseChara(0);
					}else if(dy == (WND_RECT.y + CL + CL + 1) + CL){
						//2番目
						chara.eraseChara(1);
					}else if(dy == (WND_RECT.y + CL + CL + 1) + (CL * 2)){
						//3番目
						chara.eraseChara(2);
					}else if(dy == (WND_RECT.y + CL + CL + 1) + (CL * 3)){
						//4番目
						chara.eraseChara(3);
					}else if(dy == (WND_RECT.y + CL + CL + 1) + (CL * 4)){
						//5番目
						chara.eraseChara(4);
					}else if(dy == (WND_RECT.y + CL + CL + 1) + (CL * 5)){
						//6番目
						chara.eraseChara(5);
					}
					chara.eraseReset();
					selectErase = false;
					dx = x;
					dy = y;
				}else{
					//カーソルが冒険者の登録にある場合
					if(dy == y ){
						// No new registration once six characters exist.
						if(chara.getCharaSize() > 5){
							return;
						}
						chara.inputName();
					}
					if(dy == y + CL){
						// Delete mode starts only when at least one character exists.
						if(chara.getCharaSize() == 0){
							
						}else{
							chara.eraseSet();
						}
					}
					// The back row is y + 16*4 - 16 = 98; it leaves registration.
					if(dy == y + (CL * chara.addMenu() - CL)){
						makeChara = false;
						dy = y;
					}
				}
			}
		}
	}
	
	public void keyReleased(KeyEvent e) {}
}

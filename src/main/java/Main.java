/*
 * Opens a window holding one MainPanel and ends the program when it is closed.
 */
import javax.swing.JFrame;

// 起動クラス: MainPanelをウィンドウに載せて表示します。
public class Main {
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.add(new MainPanel());
		frame.pack();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}

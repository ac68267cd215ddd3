/*
 * Loads item names once at construction from the classpath resource /item/item.dat (UTF-8),
 * keeping the first comma-separated field of each line. draw lists them in a column from (x, y)
 * inside a rectangle, and itemSize lets the caller clamp its cursor and treat the last row as the
 * return entry.
 */
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Shop { //ショップ一覧を獲得してみます。
	private ArrayList itemList = new ArrayList(); //アイテムリスト
	
	private Rectangle shopRect;

	private int x, y; //座標
	
	private static final int CL = 16;

	public Shop(Rectangle rect,int x,int y){ //rect Shopで使うウィンドウ
		shopRect = rect;
		this.x = x;
		this.y = y;
		readItem();
	}
	public int itemSize(){ //アイテムリストの大きさを取得します。
		return itemList.size();
	}
	public void readItem(){ //アイテムリストを読み込みます。
		// On IOException the trace is printed and the list keeps whatever was read; a line with no
		// non-comma text makes nextToken throw.
		try(BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/item/item.dat"),"UTF-8"))){

			String line;
			while((line = br.readLine()) != null){
				StringTokenizer st = new StringTokenizer(line,",");
				itemList.add(st.nextToken());
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	public void draw(Graphics g){
		//アイテムリストを描画します。
		for(int i = 0; i < itemList.size(); i++){
			// Row i sits at y + 16i, the spacing the panel's cursor assumes.
			g.drawString(itemList.get(i).toString(), x , y + (CL * i));
		}
		g.drawRect(shopRect.x,shopRect.y,shopRect.width , shopRect.height);
	}
}

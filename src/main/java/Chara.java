/*
 * Holds the state of adventurer registration: five stat values and a bonus pool, mirrored as
 * display strings in statusPoint, plus up to six registered characters. inputName starts a new
 * character by rolling the bonus and setting isChara; the caller then moves points with the
 * plus/minus methods and calls saveChara with a class index. saveChara appends a space-joined
 * record to setChara, and loadChara parses it back into the parallel save lists. eraseChara
 * removes one index from all of these lists, so they stay aligned. draw renders the menu, the stat
 * and class windows while isChara holds, and the registered names once isSave is set.
 */
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class Chara { 
	private String charaName = ""; //キャラの名前
	/**
	 * Its length is what addMenu() returns; the caller uses it to clamp the cursor and treats the
	 * last entry as the "back" row.
	 */
	private String[] addMenu = {"冒険者の登録","冒険者の削除","決定する","前に戻る"}; //登録メニュー
	private String[] windowTop = {"name","character","HP","ATK","DEF","STATE"}; //文字列
	private String[] statusWindow = {"STR","VIT","INT","SPD","LUK","OK","Bonus"}; //文字列
	private String[] getCharacter = {"戦士","僧侶","魔法使い","盗賊","侍","ロード","忍者"}; //取得できるキャラクター
	/**
	 * Indices 0–4 hold STR..LUK, 5 is empty for the OK row and 6 holds Bonus, matching
	 * statusWindow so draw prints label l and value l on the same row; every stat mutator must
	 * update its slot.
	 */
	private ArrayList statusPoint = new ArrayList(); //能力値の文字列
	/**
	 * Each entry is "name STR VIT INT SPD LUK class"; addChara refuses to add past six.
	 */
	private ArrayList setChara = new ArrayList(); //最大で6まで
	
	private static final int paramSize = 6; //パラメータ
	/**
	 * Column (paramX) and row (paramY) coordinates, filled once in the constructor.
	 */
	private int[] paramX = new int[paramSize];
	private int[] paramY = new int[paramSize];
	
	private boolean isChara; //メッセージダイアログを選択したかどうか
	private boolean isSave; //キャラクターを作成したかどうか
	private boolean isErase; //キャラクターを削除する
	
	private int CL; //文字列の高さ
	private Random rand = new Random();
	
	//すべての能力値
	private int STR = 7;
	private int VIT = 6;
	private int INT = 6;
	private int SPD = 5;
	private int LUK = 4;
	/**
	 * Only a starting value; setBonus replaces it each time a name is accepted.
	 */
	private int Bonus = 6; //ボーナスポイント
	
	// 戦士：STR12
	// 僧侶：VIT12
	// 魔法使い:INT12
	// 盗賊:SPD12
	// 侍:STR14INT14VIT10SPD10
	// ロード:STR14VIT14INT10SPD10
	// 忍者:STR14VIT14INT14SPD16LUK16
	
	
	private int DefaultST = 7;
	private int DefaultVIT = 6;
	private int DefaultSP = 5;
	private int DefaultLU = 4;
	
	/**
	 * Parallel lists: index i in each describes setChara entry i.
	 */
	private ArrayList saveName = new ArrayList();
	private ArrayList saveSTR = new ArrayList();
	private ArrayList saveVIT = new ArrayList();
	private ArrayList saveINT = new ArrayList();
	private ArrayList saveSPD = new ArrayList();
	private ArrayList saveLUK = new ArrayList();
	private ArrayList saveCHARA = new ArrayList();
	
	private Rectangle rect; //能力値等中心のウィンドウ
	private Rectangle charaRect; //キャラクター選択のウィンドウ
	
	//幅高さ設定できます。
	public Chara(int CL,Rectangle rect,Rectangle charaRect){
		this.CL = CL;
		isChara = false;
		this.rect = rect;
		this.charaRect = charaRect;
		
		//draw文のパラメータ
		paramX[0] = rect.x + CL;
		// With CL 16, rect at x 50 and a charaRect height of 128 the columns are 66, 144, 226,
		// 276, 326, 376, and the rows are rect.y+16 then 16 apart.
		paramX[1] = charaRect.height + CL;
		paramX[2] = paramX[1] + rect.x +  CL + CL;
		paramX[3] = paramX[2] + rect.x;
		paramX[4] = paramX[3] + rect.x;
		paramX[5] = paramX[4] + rect.x;
		
		paramY[0] = rect.y + CL;
		paramY[1] = paramY[0] + CL;
		paramY[2] = paramY[1] + CL;
		paramY[3] = paramY[2] + CL;
		paramY[4] = paramY[3] + CL;
		paramY[5] = paramY[4] + CL;
		
		// Seeded in statusWindow order so draw can index both arrays with the same l.
		statusPoint.add(STR+"");
		statusPoint.add(VIT+"");
		statusPoint.add(INT+"");
		statusPoint.add(SPD+"");
		statusPoint.add(LUK+"");
		statusPoint.add("");
		statusPoint.add(Bonus+"");
	}
	//メインメニューの個数を返します。
	public int addMenu(){
		return addMenu.length;
	}
	//STRを設定します。
	public void plusSTR(){
		STR++;
		statusPoint.set(0,STR+"");
	}
	public void minusSTR(){
		STR--;
		statusPoint.set(0,STR+"");
	}
	public int getSTR(){
		return STR;
	}
	//VITを設定します
	public void plusVIT(){
		VIT++;
		statusPoint.set(1,VIT+"");
	}
	public void minusVIT(){
		VIT--;
		statusPoint.set(1,VIT+"");
	}
	public int getVIT(){
		return VIT;
	}
	//INTを設定します。
	public void plusINT(){
		INT++;
		statusPoint.set(2,INT+"");
	}
	public void minusINT(){
		INT--;
		statusPoint.set(2,INT+"");
	}
	public int getINT(){
		return INT;
	}
	//SPDを設定します。
	public void plusSPD(){
		SPD++;
		statusPoint.set(3,SPD+"");
	}
	public void minusSPD(){
		SPD--;
		statusPoint.set(3,SPD+"");
	}
	public int getSPD(){
		return SPD;
	}
	//LUKを設定します。
	public void plusLUK(){
		LUK++;
		statusPoint.set(4,LUK+"");
	}
	public void minusLUK(){
		LUK--;
		statusPoint.set(4,LUK+"");
	}
	public int getLUK(){
		return LUK;
	}
	//Bonusを設定します。
	public void plusBonus(){
		Bonus++;
		statusPoint.set(6,Bonus+"");
	}
	public void minusBonus(){
		Bonus--;
		statusPoint.set(6,Bonus+"");
	}
	public int getBonus(){
		return Bonus;
	}
	/**
	 * Base is 6, plus 0–2 on every call because nextDouble() is always below 1.00, plus 0–19 more
	 * with 15% probability, giving 6..27. Example: a roll of 2 and a hit of 11 gives 19.
	 */
	public void setBonus(){
		Bonus = DefaultVIT;
		if(rand.nextDouble() < 1.00){
		Bonus += (int)(Math.random()*3);
		}
		if(rand.nextDouble() < 0.15){
			Bonus += (int)(Math.random()*20);
		}
		statusPoint.set(6,Bonus+"");
	}
	//能力値と文字列をリセットします。
	public void resetStatus(){
		STR = DefaultST;
		statusPoint.set(0,STR+"");
		VIT = DefaultVIT;
		statusPoint.set(1,VIT+"");
		INT = DefaultVIT;
		statusPoint.set(2,INT+"");
		SPD = DefaultSP;
		statusPoint.set(3,SPD+"");
		LUK = DefaultLU;
		statusPoint.set(4,LUK+"");
	}
	public int getCharaSize(){
		return setChara.size();
	}
	/**
	 * Stores the current name and stat values with the chosen class index.
	 */
	public void saveChara(int CHARACTER){
		addChara(charaName,STR,VIT,INT,SPD,LUK,CHARACTER);
	}
	/**
	 * Removing an index shifts every later entry down one in all eight lists, so the drawn rows
	 * close up.
	 */
	public void eraseChara(int CHARACTER){
		//登録されていない番号は無視します。
		if(CHARACTER >= setChara.size()){
			return;
		}
		setChara.remove(CHARACTER);
		saveName.remove(CHARACTER);
		saveSTR.remove(CHARACTER);
		saveVIT.remove(CHARACTER);
		saveINT.remove(CHARACTER);
		saveSPD.remove(CHARACTER);
		saveLUK.remove(CHARACTER);
		saveCHARA.remove(CHARACTER);
	}
	public void eraseSet(){
		isErase = true;
	}
	public void eraseReset(){
		isErase = false;
	}
	public boolean isErase(){
		return isErase;
	}
	/**
	 * The size check lets the list reach six entries at most; the record is then parsed by
	 * loadChara.
	 */
	public void addChara(String NAME,int STR,int VIT, int INT,int SPD,int LUK,int CHARACTER){
		if(setChara.size() > 5){
			return;
		}
		setChara.add(NAME+" "+STR+" "+VIT+" "+INT+" "+SPD+" "+LUK+" "+CHARACTER);
		loadChara();
	}
	/**
	 * The loop starts at the last index, so only the newest record is parsed; it must run once per
	 * add, or a second call would append that record to the save lists again.
	 */
	public void loadChara(){
		for(int i = setChara.size()-1; i < setChara.size(); i++){
			String line = setChara.get(i).toString();
			// 名前に空白があってもずれないよう、後ろの6つの数値から名前を切り分けます。
			int cut = line.length();
			// Walks back over six spaces. Example: "Al Bo 8 6 6 5 4 0" stops at the space before
			// "8", giving the name "Al Bo".
			for(int k = 0; k < 6; k++){
				cut = line.lastIndexOf(' ', cut - 1);
			}
			saveName.add(line.substring(0, cut));
			// The remainder starts with a space, which the tokenizer skips as a delimiter.
			StringTokenizer st = new StringTokenizer(line.substring(cut)," []");
			saveSTR.add(st.nextToken());
			saveVIT.add(st.nextToken());
			saveINT.add(st.nextToken());
			saveSPD.add(st.nextToken());
			saveLUK.add(st.nextToken());
			saveCHARA.add(st.nextToken());
			// Once set, draw lists the saved characters; nothing in this class clears it.
			isSave = true;
			System.out.println("NAME:"+saveName);
			System.out.println("STR:"+saveSTR);
			System.out.println("VIT:"+saveVIT);
			System.out.println("INT:"+saveINT);
			System.out.println("SPD:"+saveSPD);
			System.out.println("LUK:"+saveLUK);
		}
	}
	//キャラ名を入力します。
	public void inputName(){
		isChara = false;		
		charaName = JOptionPane.showInputDialog(null,"5文字以内で入力してください");
		if(charaName == null){
			isChara = false;
		}else if(charaName.length() == 0){
			isChara = false;
		}else if(charaName.startsWith(" ")){
			isChara = false;
		}else if(charaName.startsWith("　")){
			isChara = false;
		}else{
			setBonus();
			
			if(charaName.length() > 5 ){
				charaName = charaName.substring(0,5);
				isChara = true;
			}else{
				isChara = true;
			}
		}
	}
	//入力したかどうかを返します。
	public boolean isChara(){
		return isChara;
	}
	//入力したかどうかをリセットします。
	public boolean resetChara(){
		isChara = false;
		return isChara;
	}
	//描画します。
	public void draw(Graphics g){
		for(int i = 0; i < addMenu.length; i++){
			g.drawString(addMenu[i],rect.x,rect.x + CL * i);
		}
		for(int j = 0; j < windowTop.length; j++){
			g.drawString(windowTop[j], paramX[j] , paramY[0]);
		}
		g.drawRect(rect.x, rect.y, rect.width, rect.height);
		if(isChara){
			g.drawRect(charaRect.x, charaRect.y, charaRect.width, charaRect.height);
			g.drawRect(charaRect.x + charaRect.width,charaRect.y,charaRect.width, charaRect.height);
			for(int l = 0; l < statusWindow.length; l++){
				// Labels are at x paramX[1]-paramX[0] (78) and values at paramX[1] (144), starting
				// at rect.x + charaRect.height (178), the row the panel's cursor uses for STR.
				g.drawString(statusWindow[l], paramX[1] - paramX[0] , rect.x + charaRect.height + CL * l);
				g.drawString(statusPoint.get(l).toString(), paramX[1], rect.x + charaRect.height + CL * l);
				// Class names go in the second box, one row per getCharacter index, with the same
				// thresholds the key handler checks before saving.
				if(STR >= 12){
					g.drawString(getCharacter[0] , charaRect.x + charaRect.width + CL + CL, rect.x + charaRect.height);
				}
				if(VIT >= 12){
					g.drawString(getCharacter[1] , charaRect.x + charaRect.width + CL + CL, rect.x + charaRect.height + CL);
				}
				if(INT >= 12){
					g.drawString(getCharacter[2] , charaRect.x + charaRect.width + CL + CL, rect.x + charaRect.height + CL + CL);
				}
				if(SPD >= 12){
					g.drawString(getCharacter[3] , charaRect.x + charaRect.width + CL + CL, rect.x + charaRect.height + CL * 3);
				}
				if(STR >= 14 && INT >= 14 && VIT >= 10 && SPD >= 10){
					g.drawString(getCharacter[4] , charaRect.x + charaRect.width + CL + CL, rect.x + charaRect.height + CL * 4);
				}
				if(STR >= 14 && VIT >= 14 && INT >= 10 && SPD >= 10){
					g.drawString(getCharacter[5] , charaRect.x + charaRect.width + CL + CL, rect.x + charaRect.height + CL * 5);
				}
				if(STR >= 14 && VIT >= 14 && INT >= 14 && SPD >= 16 && LUK >= 16){
					g.drawString(getCharacter[6] , charaRect.x + charaRect.width + CL + CL, rect.x + charaRect.height + CL * 6);
				}
			}
		}
		if(isSave){
			for(int i = 0; i < setChara.size(); i++){
				// The stored class index picks the label; entry i is drawn on paramY[i]+CL, so the
				// first character sits one row below the header.
				int charaINT = Integer.parseInt(saveCHARA.get(i).toString());
				g.drawString(saveName.get(i).toString(),paramX[0], paramY[i] + CL);
				g.drawString(getCharacter[charaINT],paramX[1], paramY[i] + CL);
			}
		}else{
			return;
		}
	}
}

/*
 * Ties a car view id and kind to closed and open brace image pairs, looked up by nKind.
 */
package jp.com.jallebex.data;

public class ShiftCarData{
	public int nId; //引き当てID
	public int nKind; //ドカドラの種類
	public int nOff1;
	public int nOff2;
	public int nOn1;
	public int nOn2;
	
	public ShiftCarData(int Id,int Kind,int off1,int off2,int on1,int on2){
		nId = Id;
		nKind = Kind;
		nOff1 = off1;
		nOff2 = off2;
		nOn1 = on1;
		nOn2 = on2;
	}
}

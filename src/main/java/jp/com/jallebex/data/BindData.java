/*
 * Bundles a view id with a width and height, stored unchanged.
 */
package jp.com.jallebex.data;

public class BindData {
	public int nId;
	public int nWidth;
	public int nHeight;
	
	public BindData(int Id,int width,int height){
		nId = Id;
		nWidth = width;
		nHeight = height;
	}
}

/*
 * Serializable string pair; the constructor assigns the key and the value directly, without checks
 * or copies.
 */
package account;

import java.io.Serializable;

/**
 * 键值对
 */
public class NameValue implements Serializable{

	public static final long serialVersionUID = -8832267915513843845L;
	public String key;
	public String value;
	public NameValue(String k,String v){
		key =k;
		value = v;
	}
	
}

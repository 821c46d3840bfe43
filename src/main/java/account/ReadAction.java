/*
 * Serializable holder of one reading span, as a pair of long start and end timestamps.
 */
package account;

import java.io.Serializable;

/**
 * 阅读记录,阅读一段,称作为一次ReadAction
 *
 */
public class ReadAction implements Serializable{

	public static final long serialVersionUID = -5792094570740211590L;

	public long openDate;		//开始阅读时间
	public long closeDate;		//阅读结束时间
	
	
}

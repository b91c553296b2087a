/*
 * Plain serializable holder whose public fields carry an outcome flag, error text, error type,
 * numeric code and a typed payload of type T; toString joins all five for logs.
 */
package cn.privono.app.net.task;

import java.io.Serializable;

/**
 * 服务器返回的结果
 * 
 */
public class ExecResult<T> implements Serializable {

	private static final long serialVersionUID = -8895005939818095491L;

	public boolean success;
	public String errorMsg;
	public String errorType;
	public int code;

	public T result;
	
	@Override
	public String toString() {
		return "ExecResult [success=" + success + ", errorMsg=" + errorMsg
				+ ", errorType=" + errorType + ", code=" + code + ", result="
				+ result + "]";
	}

}

/*
 * Holds the three string fields of an error response and can be passed in a Parcel. writeToParcel
 * and the Parcel constructor use the same order, errorCode, cause, data; the two must stay matched
 * or the fields are swapped on reading.
 */
package com.galmetra.android.defaults.app.business.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接口错误：服务器 400 响应体 {"errorCode", "cause", "data"}
 */
public class AppErrorInfo implements Parcelable {

	private String errorCode;
	private String cause;
	private String data;

	public AppErrorInfo() {
	}

	protected AppErrorInfo(Parcel in) {
		errorCode = in.readString();
		cause = in.readString();
		data = in.readString();
	}

	public static final Creator<AppErrorInfo> CREATOR = new Creator<AppErrorInfo>() {
		@Override
		public AppErrorInfo createFromParcel(Parcel in) {
			return new AppErrorInfo(in);
		}

		@Override
		public AppErrorInfo[] newArray(int size) {
			return new AppErrorInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(errorCode);
		dest.writeString(cause);
		dest.writeString(data);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no flags are reported.
		return 0;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}

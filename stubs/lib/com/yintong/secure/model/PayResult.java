// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** A payment result, kept as its JSON text. */
public class PayResult implements Parcelable {
    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel source) {
            return new PayResult(source.readString());
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };

    private final String json;

    public PayResult(String json) {
        this.json = json;
    }

    /** The result message (ret_msg). */
    public String c() {
        try {
            return new JSONObject(json).optString("ret_msg");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }
}

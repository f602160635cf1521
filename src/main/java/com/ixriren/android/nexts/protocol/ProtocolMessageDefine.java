/*
 * Converts an exception into a JSON error string holding a result code, a user-facing message, the
 * caller's transaction id and an empty result. getSystemExceptionData gets a two-element [code,
 * message] pair from getSystemExceptionInfo and serializes it with JSONObject. If building the
 * JSON throws, it assembles the same four keys by hand, with code app999 and the JSON error's
 * message.
 */
package com.ixriren.android.nexts.protocol;

import android.content.Context;

import com.ixriren.android.nexts.R;
import com.ixriren.android.nexts.exception.HttpFileDownloadFileNotExsitException;
import com.ixriren.android.nexts.exception.HttpLackFileStorageSpaceException;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMessageDefine {
    /**
     * Key names of the four fields written by getSystemExceptionData.
     */
    public static final String     TID         = "tId";
    public static final String     CD_ERR      = "resultCode";
    public static final String     TX_ERR      = "resultMessage";
    public static final String     RESULT      = "result";

    public static String getSystemExceptionData(Context context, String tid, Exception e) {
        String[] info = getSystemExceptionInfo(context, e);
        String cd_err = info[0];
        String tx_err = info[1];
        String rtn = null;
        try {
            JSONObject json = new JSONObject();
            json.put(CD_ERR, cd_err);
            json.put(TX_ERR, tx_err);
            json.put(TID, tid);
            json.put(RESULT, "");
            rtn = json.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
            StringBuffer sb = new StringBuffer();
            sb.append('{');
            sb.append('"').append(CD_ERR).append('"').append(':').append('"').append("app999").append('"').append(',');
            sb.append('"').append(TX_ERR).append('"').append(':').append('"').append(e1.getMessage()).append('"').append(',');
            sb.append('"').append(TID).append('"').append(':').append('"').append(tid).append('"').append(',');
            sb.append('"').append(RESULT).append('"').append(':').append('"').append('"');
            sb.append('}');
            rtn = sb.toString();
        }
        return rtn;
    }

    /**
     * Returns {code, message}; for example an UnknownHostException yields {"app002", the
     * find-host-fail string}.
     */
    public static String[] getSystemExceptionInfo(Context context, Exception e) {
        String cd = "app005";
        String msg;
        // Branch order matters: SocketTimeoutException and UnknownHostException are IOExceptions,
        // so checking them after the IOException branch would turn them into app003.
        if (e instanceof SocketTimeoutException) {
            cd = "app001";
            msg = context.getString(R.string.message_res_fail);
        } else if (e instanceof UnknownHostException) {
            cd = "app002";
            msg = context.getString(R.string.message_find_host_fail);
        } else if (e instanceof SocketException || (e instanceof IOException && !(e instanceof HttpResponseException))) {
            cd = "app003";
            msg = context.getString(R.string.message_connect_fail);
        } else if (e instanceof HttpLackFileStorageSpaceException) {
            cd = "app004";
            msg = context.getString(R.string.message_sdcard_shortage);
        } else if (e instanceof HttpResponseException) {
            cd = "app005";
            // getMessage() may be null, and JSONObject.put with a null value leaves resultMessage
            // out of the output.
            msg = e.getMessage();
        } else if (e instanceof HttpFileDownloadFileNotExsitException) {
            cd = "app005";
            msg = context.getString(R.string.message_server_download_file_not_found);
        } else {
            cd = "app999";
            msg = e.getMessage();
        }
        return new String[] { cd, msg };
    }
}

/*
 * Performs one blocking HTTP(S) request described by a TaskParams and turns the response body into
 * an instance of the configured ResponseBase subtype. setResponseType should be called before
 * execute; without it the body is still read and logged, but nothing is parsed and execute returns
 * null. execute stores the status code, cookies, error code and message in instance fields, and
 * the getters read them once it returns. A 200 or 400 body is parsed into the result; any other
 * status, or a caught exception, leaves the result null and sets an error code and message.
 */
package net.jalvovia;

import android.text.TextUtils;
import android.util.Log;

import logging.ErrorLogger;
import json.JsonParser;
import task.TaskParams;
import util.HeaderUtils;
import response.ResponseBase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HttpRequest.
 *
 * @param <T> 基底レスポンスを継承しているかの判定.
 */
public class HttpRequest<T extends ResponseBase> {

    /** default error code. */
    @Deprecated
    private final int defaultErrorCode = -1;

    /** unknown error code. */
    @Deprecated
    private final int unknownErrorCode = -100;
    /** io error code. */
    @Deprecated
    private final int ioErrorCode = -101;

    /** httpエラーコード */
    @Deprecated
    private final int httpErrorCode = -102;

    /** resp type. */
    private Class<T> responseType;

    /**
     * Starts at -1, and the catch blocks replace only that default, so the first code recorded in
     * a call is the one kept.
     */
    @Deprecated
    private int errorCode = defaultErrorCode;

    /**
     * Stays -1 when the call fails before getResponseCode returns, for example when the connection
     * cannot be opened.
     */
    private int statusCode = -1;
    private String message = null;
    /**
     * Filled only for status 200; for any other status it stays null.
     */
    private List<String> cookies = null;

    /**
     * レスポンスヘッダからSet-Cookieの値を取り出す.
     */
    public List<String> extractCookies(Map<String, List<String>> respHeaders) {
        // Header names are matched case-insensitively, and the status-line entry with a null key
        // is skipped because equalsIgnoreCase(null) is false. Each value gets a trailing ';', so
        // "sid=abc" becomes "sid=abc;", and split("=", 2)[0] logs only "sid".
        List<String> cookies = new ArrayList<String>();
        for(String key : respHeaders.keySet()) {
            if("Set-Cookie".equalsIgnoreCase(key)) {
                for(String cookie :  respHeaders.get(key)) {
                    if(!cookie.endsWith(";")) {
                        cookie += ";";
                    }
                    cookies.add(cookie);
                    // 値はログに出さず、クッキー名のみ出力する
                    Log.d("HttpsRequest", "cookie:"+ cookie.split("=", 2)[0]);
                }
            }
        }
        return cookies;
    }

    /**
     * Runs synchronously on the calling thread, so it must not run on Android's main thread;
     * HttpRequestTask calls it from doInBackground.
     */
    public T execute(TaskParams tp) {

        InputStreamReader reader = null;
        BufferedReader br = null;
        T resp = null;
        URLConnection conn = null;
        try {
            URL url = new URL(tp.getUrl());
            conn = url.openConnection();
            Log.d("HttpsRequest", "getHost():"+url.getHost());
            Log.d("HttpsRequest", "getAuthority():"+url.getAuthority());
            boolean isHttps  = "https".equalsIgnoreCase(url.getProtocol());
            // Works only for http and https URLs; any other scheme makes this cast throw
            // ClassCastException, which the generic catch records as -100.
            HttpURLConnection httpconn = (HttpURLConnection) conn;
            HttpMethod hm = tp.getMethod();
            httpconn.setRequestMethod(hm.getCode());
            conn.setUseCaches(false);
            conn.setDefaultUseCaches(false);
            if (isHttps) {

            }
            // configure runs after the method and cache settings but before the timeouts, so the
            // TaskParams timeouts replace any timeout set inside configure.
            tp.configure((HttpURLConnection)conn);
            conn.setReadTimeout(tp.getReadTimeout());
            conn.setConnectTimeout(tp.getConnectTimeout());

            conn.setDoInput(true);
            // Every method but GET enables output, and POST and DELETE, the only other constants,
            // both write tp.getBody() encoded with tp.getCharset().
            if (HttpMethod.GET == hm) {
                conn.setDoOutput(false);
            } else {
                conn.setDoOutput(true);
            }

            if (HttpMethod.POST == tp.getMethod()  || HttpMethod.DELETE == tp.getMethod()) {
                OutputStream ostream = conn.getOutputStream();
                BufferedWriter osw =
                        new BufferedWriter(
                                new OutputStreamWriter(ostream, tp.getCharset()));
                // body
                osw.write(tp.getBody());
                osw.flush();
                osw.close();
                ostream.close();
            }
            // リスポンス処理
            //エラーレスポンスを受けても処理を中断しないようにきかせる
            statusCode = httpconn.getResponseCode();
            Log.d("HttpsRequest", "statusCode : " + statusCode);
            if (200 == statusCode) {
                cookies = extractCookies(conn.getHeaderFields());
                String charset = HeaderUtils.getCharset(conn.getHeaderFields());
                // Only the 200 path decodes with the charset taken from the response headers; the
                // readers for 400 and other statuses use the platform default charset.
                reader = new InputStreamReader(conn.getInputStream(), charset);
            } else  if  (400 == statusCode) {
                reader = new InputStreamReader(httpconn.getErrorStream());
            } else {
                // Set before the error stream is read, so if reading throws, the catch blocks keep
                // -102 instead of overwriting it.
                errorCode = httpErrorCode;
                message = "http(s) response:" + statusCode + "\n";
                reader = new InputStreamReader(httpconn.getErrorStream());
            }
            br = new BufferedReader(reader);
            if (200 == statusCode) {
                char buf[] = new char[1024];
                StringBuilder sb = new StringBuilder();
                int len =0;
                // read returns -1 at end of stream, which ends the loop; chunks of up to 1024
                // chars are appended as read, so line breaks are kept.
                while ((len = br.read(buf, 0, 1024)) > 0) {
                    sb.append(buf, 0, len);
                }
                String strmessage = sb.toString();
                Log.d("HttpsRequest", "resp : " + strmessage);
                if (responseType != null) {
                    // An empty body yields a default-constructed instance, so the caller gets a
                    // non-null result and HttpRequestTask does not copy error fields.
                    if (!TextUtils.isEmpty(strmessage)) {
                        JsonParser<T> jp = new JsonParser<T>();
                        resp = jp.parse(responseType, sb.toString());
                    } else {
                        resp = responseType.newInstance();
                    }
                }
            } else if (400 == statusCode) {
                StringBuilder respBody = new StringBuilder();
                String str;
                // readLine drops line terminators, so a body of three lines "{", "\"a\":1" and "}"
                // is parsed as "{"a":1}".
                while ((str = br.readLine()) != null) {
                    respBody.append(str);
                }
                String strmessage = respBody.toString();
                Log.d("HttpsRequest", "resp : " + strmessage);
                if (responseType != null) {
                    if (!TextUtils.isEmpty(strmessage)) {
                        JsonParser<T> jp = new JsonParser<T>();
                        resp = jp.parse(responseType, respBody.toString());
                    } else {
                        resp = responseType.newInstance();
                    }
                }
            } else {
                // For a 503, message already holds "http(s) response:503\n", and the body lines
                // are appended after it without separators; resp stays null.
                StringBuilder respBody = new StringBuilder(message);
                String str;
                while ((str = br.readLine()) != null) {
                    respBody.append(str);
                }
                message = respBody.toString();
            }
            return resp;
        } catch (IOException ex) {
            ErrorLogger.log("HttpsRequest", ex);
            if (errorCode == defaultErrorCode) {
                errorCode = ioErrorCode;
                message = ex.getLocalizedMessage();
            }
        } catch (Exception ex) {
            ErrorLogger.log("HttpsRequest", ex);
            if (errorCode == defaultErrorCode) {
                errorCode = unknownErrorCode;
                message = ex.getLocalizedMessage();
            }
        } finally {
            // Runs after the return at 202 as well; each close is wrapped on its own, so a failed
            // close is only logged and does not replace the returned value.
            if (conn != null) {
                HttpURLConnection conn2 = (HttpURLConnection) conn;
                conn2.disconnect();
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex2) {
                    ErrorLogger.log("HttpsRequest", ex2);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex2) {
                    ErrorLogger.log("HttpsRequest", ex2);
                }
            }
        }
        // Reached only after an exception was caught; resp is still null unless it was assigned
        // before the failure.
        return resp;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getCookies() {
        return cookies;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * レスポンスのタイプを設定する
     *
     * @param responseType
     *            設定するレスポンスのタイプ
     */
    public void setResponseType(Class<T> responseType) {
        // Must be set before execute; while it is null, execute parses nothing and returns null.
        this.responseType = responseType;
    }
}

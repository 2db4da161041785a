/*
 * Sends one image file as a multipart POST and delivers the parsed JSON reply to the caller's
 * callback on the main thread. upload reads the whole file into memory, builds the request from
 * UploadInfo (url, cookie JSON, part name) and calls send. send blocks the current thread, which
 * is why ImgPickTask runs it from a pool thread. uploadInfo is stored before sending because
 * UploadResultTask reads its tag when the callback runs. If the file body cannot be built, upload
 * stops with no callback, while HTTP errors, exceptions and unparsable replies all reach the
 * callback as a null result.
 */
package com.netease.unisdk.gmbridge.img;

import android.net.http.AndroidHttpClient;

import com.netease.unisdk.gmbridge.JsonCallback;
import com.netease.unisdk.gmbridge.task.TaskManager;
import com.netease.unisdk.gmbridge.utils.GMLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.json.JSONObject;

/**
 * 上传图片，并把结果回调到主线程
 */
public class ImgUploader {

    JsonCallback callback;//上传结果回调
    UploadInfo uploadInfo;

    public ImgUploader(JsonCallback callback) {
        this.callback = callback;
    }

    private ContentBody createBody(String imagePath) {
        byte[] bytes = null;
        BufferedInputStream bis = null;
        int size = 0;
        try {
            bis = new BufferedInputStream(new FileInputStream(imagePath));//输入流-->读文件
            size = bis.available();//返回的是未读的字节数量，可认为是文件大小
        } catch (FileNotFoundException e) {
            GMLog.error("GM ImgUploader", e.getMessage());
        } catch (IOException e) {
            GMLog.error("GM ImgUploader", e.getMessage());
        }

        // size stays 0 when the file could not be opened or is empty; the method then returns
        // null, which upload treats as a reason to stop.
        if (size > 0) {
            bytes = new byte[size];
            // try-with-resources closes the stream even if read fails, and a read failure returns
            // null so nothing is uploaded.
            try (BufferedInputStream in = bis) {
                in.read(bytes);
            } catch (IOException e) {
                GMLog.error("GM ImgUploader", e.getMessage());
                return null;
            }

            String bodyName = new File(imagePath).toURI().toString();//文件URI作为文件名
            GMLog.debug("GM ImgUploader", "bodyName = %s", bodyName);
            return new ByteArrayBody(bytes, "application/octet-stream", bodyName);
        }
        return null;
    }

    private JSONObject parseResponse(HttpEntity entity) {
        JSONObject response = null;

        if (entity == null) {
            return response;
        }

        try {
            // The body is joined line by line without separators, which keeps a JSON object
            // intact. A body that is not a JSON object makes the JSONObject constructor throw, and
            // the caught exception leaves the result null.
            InputStreamReader inputStreamReader = new InputStreamReader(entity.getContent());
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder strBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                strBuilder.append(line);
            }
            GMLog.debug("GM ImgUploader", "response = %s", strBuilder.toString());
            response = new JSONObject(strBuilder.toString());

            bufferedReader.close();
            inputStreamReader.close();

        } catch (Exception e) {
            GMLog.error("GM ImgUploader", e.getMessage());
        }
        return response;
    }

    //解析结果后切到主线程回调
    private void onUploadResponse(HttpResponse response) {
        GMLog.debug("GM ImgUploader", "upload response");
        JSONObject json = parseResponse(response.getEntity());
        // parseResponse runs here on the sending thread; only the callback is moved to the main
        // thread.
        TaskManager.postToMainThread(new UploadResultTask(this, json));
    }

    private void send(HttpPost request) {
        // A new client is created for each request and closed in finally, so its connections are
        // released after success, an error status or an exception.
        AndroidHttpClient androidHttpClient = AndroidHttpClient.newInstance("GMBridge");
        try {
            HttpResponse response = androidHttpClient.execute(request);
            StatusLine statusLine = response.getStatusLine();
            // Other statuses and exceptions hand a null result to the callback.
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                onUploadResponse(response);
            } else {
                GMLog.error("GM ImgUploader", statusLine.getReasonPhrase());
                TaskManager.postToMainThread(new UploadResultTask(this, null));
            }
        } catch (Exception e) {
            GMLog.error("GM ImgUploader", e.getMessage());
            TaskManager.postToMainThread(new UploadResultTask(this, null));
        } finally {
            androidHttpClient.close();
        }
    }

    private void setCookie(HttpPost request, String cookieStr) {
        try {
            // If cookieStr is not a JSON object, or the object is empty so the substring end
            // becomes -2, the exception is logged and the request is sent with no Cookie header.
            JSONObject cookie = new JSONObject(cookieStr);
            Iterator<String> iterator = cookie.keys();//key的迭代器

            StringBuilder cookieBuilder = new StringBuilder();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each key becomes a key=value pair; for example {"sid":"a","uid":"1"} builds
                // "sid=a; uid=1; " before the trailing separator is cut. Pair order follows the
                // JSONObject key iteration.
                cookieBuilder.append(String.format("%s=%s; ", key, cookie.getString(key)));
            }

            //去掉末尾的 "; "
            String cookieValue = cookieBuilder.toString().substring(0, cookieBuilder.length() - 2);
            request.addHeader("Cookie", cookieValue);
        } catch (Exception e) {
            GMLog.error("GM ImgUploader", "setCookie error >> %s", e.getMessage());
        }
    }

    public void upload(UploadInfo info, String filePath) {
        GMLog.debug("GM ImgUploader", "start upload ...");

        ContentBody contentBody = createBody(filePath);//创建提交体
        if (contentBody == null) {
            GMLog.error("GM ImgUploader", "can't create ContentBody when upload");
            return;
        }

        // Set before send so that UploadResultTask can read uploadInfo.tag when it runs.
        this.uploadInfo = info;
        HttpPost postRequest = new HttpPost(info.url);
        setCookie(postRequest, info.cookie);//设置Cookie请求头

        MultipartEntity multipartEntity = new MultipartEntity();
        multipartEntity.addPart(info.partName, contentBody);
        postRequest.setEntity(multipartEntity);

        send(postRequest);
    }
}

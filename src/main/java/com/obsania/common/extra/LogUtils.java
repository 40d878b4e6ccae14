/*
 * Appends timestamped lines to one text file per day in the app's files directory, and on a server
 * request uploads a chosen day's file. appendLog caches the current File in a static field and
 * swaps it when the date-based name changes; creating a new day's file also deletes the file from
 * three days earlier. pushLogToServer parses a JSON request, checks that the named file resolves
 * inside the files directory, zips it and uploads it, reporting each stage through
 * reportFileStatus. A persisted "log task running" flag drops overlapping requests. It is cleared
 * when the task ends, whether by rejection, missing file, exception or an upload callback.
 */
package com.obsania.common.extra;

import android.content.Context;
import android.util.Log;

import com.obsania.common.model.DeviceRequestModel;
import com.obsania.common.retrofit.CommonApiInterface;
import com.obsania.common.retrofit.RetrofitClient;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Utility class for logging
 */
public class LogUtils {

    /**
     * Holds the file for the current day; it is created on first use and replaced when its name no
     * longer matches today's.
     */
    private static File logFile;
    private static final String TAG = "NIK";
    /**
     * Set while a new day's file is being created, so the appendLog calls made by
     * deleteTwoDaysBeforeFile during that step skip the creation block.
     */
    private static boolean isWoking = false;
    public static void appendLog(String text, Context context) {
        Log.e("LOGUTILS", text);
        // Each line follows the pattern dd-MM-yyyy HH:mm:ss, then " : ", then the text.
        String timestamp = getTimeFormat(new Date());
        String logText = timestamp + " : " + text;
        if(logFile == null) {
            Log.e(TAG, "appendLog: creating new instance of file of name:" +  getFileName(new Date()));
            logFile = new File(context.getFilesDir(), getFileName(new Date()));

        }
        // After midnight the cached file still carries the previous day's name, which no longer
        // equals getFileName for today, so a File for today replaces it.
        if(!logFile.getName().equalsIgnoreCase(getFileName(new Date()))) {
            Log.e(TAG, "appendLog: file name not matched crating new:" + getFileName(new Date()));
            logFile = new File(context.getFilesDir(), getFileName(new Date()));
        }
        // The file is created only when missing, and the cleanup runs right after, once per newly
        // created day file.
        if (!logFile.exists() && !isWoking) {
            isWoking = true;
            try {
                logFile.createNewFile();
                Log.e("LOGUTILS", "appendLog: is file created: " + " having name: " +logFile.getName());
                deleteTwoDaysBeforeFile(context);
                isWoking = false;
            } catch (IOException e) {
                Log.e("LOGUTILS", "appendLog: Exception " + e.getMessage());
                isWoking = false;
            }
        }
        try {
            // If creation failed, the line still reaches logcat but is not written to disk.
            if(logFile.exists()) {
                // FileWriter opens in append mode, and try-with-resources closes the writer,
                // flushing the line, even if append throws.
                try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true))) {
                    buf.append(logText);
                    buf.newLine();
                }
            } else {
                Log.e(TAG, "appendLog: not writing logs file not exist ");
            }

        } catch (IOException e) {
            Log.e("LOGUTILS", "appendLog: Exception " + e.getMessage());
        }

    }

    /**
     * Subtracts three days from now, so creating today's file deletes only the file named for the
     * date three days back; any older file that was missed stays.
     */
    private static void deleteTwoDaysBeforeFile(Context context) {
        Calendar exephmeralDate = Calendar.getInstance();
        exephmeralDate.add(Calendar.DAY_OF_MONTH, -3);
        String fileName = getFileName(exephmeralDate.getTime());
        File fileToDelete = new File(context.getFilesDir(), fileName);
        if(fileToDelete.exists()) {
            fileToDelete.delete();
            appendLog("deleteTwoDaysBeforeFile: " + fileName +" deleted successfully.  file exist :" + fileToDelete.exists(), context);
        } else {
            appendLog("deleteTwoDaysBeforeFile: " + fileName +" does not exist", context);
        }
    }

    /**
     * Builds the daily name from the date with the default locale, giving dd-MM-yyyy.txt; a log
     * date requested through pushLogToServer must use the same form to match a file.
     */
    public static String getFileName(Date date) {
        String fileNameFormat = "dd-MM-yyyy";
        SimpleDateFormat fileNameSDF = new SimpleDateFormat(fileNameFormat, Locale.getDefault());
        String fileName = fileNameSDF.format(date) + ".txt";
       return fileName;
    }

    private static String getTimeFormat(Date date) {
        String format = "dd-MM-yyyy HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }
    public static void pushLogToServer(Context context, String message) {
        CommonSharedUtils mySharedUtils = new CommonSharedUtils(context);
        // The flag lives in persisted shared storage, so a request that arrives while an upload is
        // pending is only logged and dropped.
        if(!mySharedUtils.isLogTaskRunnning()) {
            try {
                mySharedUtils.setLogTaskRunnning(true);
                Gson gson = new Gson();
                CommonApiInterface cai = RetrofitClient.provideApiInterface(new CommonSharedUtils(context).getBaseUrl());
                // Gson parses the whole message into a map: REQUEST is echoed in every status
                // report, REQUESTTYPE picks the action, and DATA holds a nested JSON string for
                // the request model. A missing REQUESTTYPE makes the check below throw, which the
                // catch turns into a cleared flag.
                HashMap<String, String>  rabbitMqServiceRequest = gson.fromJson(message, HashMap.class);
                HashMap<String, String>  bodyMsg = new HashMap<>();
                String request =rabbitMqServiceRequest.get("REQUEST");
                String type = rabbitMqServiceRequest.get("REQUESTTYPE");
                // Only type 1 is handled: upload the log file of the date given in DATA
                if(type.equalsIgnoreCase("1")) {
                    bodyMsg.put("msg", "request accepted. Received request: " + message);
                    DeviceRequestModel deviceRequestModel = gson.fromJson(rabbitMqServiceRequest.get("DATA"), DeviceRequestModel.class);
                    appendLog("pushLogToServer: FIle name original:" + deviceRequestModel.getLogDate(),  context);
                    String logFileName = deviceRequestModel.getLogDate() + ".txt";

                    String filePath = context.getFilesDir().getAbsolutePath() + "/" + logFileName;
                    File logFile = new File(filePath);
                    if (isInsideFilesDir(context, logFile) && logFile.exists()) {
                        String sources[] = new String [1];
                        sources[0] = filePath;
                        // The zip is written beside the text file under the same date with a .zip
                        // extension; "accepted" is reported before the upload starts.
                        String destination = context.getFilesDir().getAbsolutePath() + "/" + deviceRequestModel.getLogDate() + ".zip";
                        ZipManager.zip(sources, destination);
                        reportFileStatus(context, request, cai, bodyMsg, "accepted");
                        File zipFile = new File(destination);
                        if(zipFile.exists()) {
                            uploadLogFile(context, mySharedUtils,  cai, bodyMsg, request, deviceRequestModel.getLogDate() + ".zip", zipFile);
                        } else {
                            uploadLogFile(context, mySharedUtils,  cai, bodyMsg, request, deviceRequestModel.getLogDate() + ".txt", logFile);
                        }

                    }
                    else {
                        fileNotFound(context, mySharedUtils,  cai, bodyMsg, request);
                    }
                } else {
                    bodyMsg.put("msg", "not able to understand request: " + message);
                    reportFileStatus(context, request, cai, bodyMsg, "rejected");
                    mySharedUtils.setLogTaskRunnning(false);
                }
            } catch (Exception e) {
                Log.e("LOGUTILS", "LogUtils pushLogToServer: Catch ex: " + e.getMessage());
                // Any failure while parsing, zipping or enqueuing clears the flag so later
                // requests are not blocked; nothing is reported to the server on this path.
                mySharedUtils.setLogTaskRunnning(false);
            }
        } else {
            appendLog("LogUtils pushLogToServer: Task is already running", context);
        }

    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires a separator
     * after the base, so neither the files directory itself nor a sibling folder sharing its
     * prefix matches; a log date of "../x" resolves outside and leads to fileNotFound.
     */
    private static boolean isInsideFilesDir(Context context, File file) throws IOException {
        String basePath = context.getFilesDir().getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }

    private static void fileNotFound(Context context, CommonSharedUtils mySharedUtils, CommonApiInterface cai, HashMap<String, String> bodyMsg, String request){
        // bodyMsg is one map reused for every report of a request, so the old text is replaced
        // before each new status is sent.
        bodyMsg.remove("msg");
        bodyMsg.put("msg", "requested date logfile does not exists");
        reportFileStatus(context, request, cai, bodyMsg, "failure");
        mySharedUtils.setLogTaskRunnning(false);
    }

    private static void uploadLogFile(Context context, CommonSharedUtils mySharedUtils, CommonApiInterface commonApiInterface, HashMap<String, String> bodyMsg,  String request, String logsForDate, File fileToBeUploaded) {
        if(!fileToBeUploaded.exists()) {
            fileNotFound(context, mySharedUtils,  commonApiInterface, bodyMsg, request);
        } else {
            // The file is sent as a multipart part named "file" with a text/plain media type,
            // whether it is the zip or the text file.
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), fileToBeUploaded);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", fileToBeUploaded.getName(), requestBody);
            Call<ResponseBody> call = commonApiInterface.pushLogFileToServer(fileToUpload, request, CommonConstant.getHeaders(context));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The flag is cleared as soon as the upload answers, before the final status
                    // report is sent.
                    mySharedUtils.setLogTaskRunnning(false);
                    // Only status 200 is reported as "success"; any other code is reported as
                    // "failure" with the code in the message.
                    if (response.code() == 200) {
                        bodyMsg.remove("msg");
                        bodyMsg.put("msg", "file successfully uploaded. Name: " + logsForDate);
                        appendLog("file successfully uploaded. Name: " + logsForDate, context);
                        reportFileStatus(context, request, commonApiInterface, bodyMsg, "success");
                    } else {
                        bodyMsg.remove("msg");
                        bodyMsg.put("msg", "Api call for file upload failed with response code " + response.code());
                        appendLog("Api call for file upload failed with response code " + response.code(), context);
                        reportFileStatus(context, request, commonApiInterface, bodyMsg, "failure");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mySharedUtils.setLogTaskRunnning(false);
                    bodyMsg.remove("msg");
                    bodyMsg.put("msg", "Api call for file upload failed with reason " + t.getMessage());
                    appendLog("Api call for file upload failed with reason " + t.getMessage(), context);
                    reportFileStatus(context, request, commonApiInterface, bodyMsg, "failure");
                }
            });
        }
    }

    /**
     * Posts the current bodyMsg under the given status, which in this class is "accepted",
     * "rejected", "success" or "failure"; the reply is only written back to the log.
     */
    private static void reportFileStatus(Context context, String request, CommonApiInterface commonApiInterface, HashMap<String, String> bodyMsg, String upOrDown) {
        Call<ResponseBody> call = commonApiInterface.updateLogRequestStatus(CommonConstant.getHeaders(context), upOrDown, request, bodyMsg);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                appendLog("PUSHLOGFILE reportFileStatus for " + upOrDown + " : response code: " +response.code(), context);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                appendLog("PUSHLOGFILE reportFileStatus  " + upOrDown + " : onFailure with error: "+t.getMessage(), context);
            }
        });
    }
}

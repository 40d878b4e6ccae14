package com.obsania.common.extra;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Helper class to zip file and unzip it
 */
public class ZipManager {

    /*Constants*/
    private static int BUFFER_SIZE = 6 * 1024;

    /**
     * Zips the given files, each stored under its file name, into one archive.
     * @param sourceFilePaths paths of the files to add
     * @param zipFilePathOut path of the archive to create
     * @throws IOException
     */
    public static void zip(String[] sourceFilePaths, String zipFilePathOut) throws IOException{
        // Closing this stream in the finally below writes the archive's central directory; without
        // the close the file cannot be read as a zip.
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFilePathOut)));
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            for (int i=0; i<sourceFilePaths.length;i++) {
                FileInputStream fileInputStream = new FileInputStream(sourceFilePaths[i]);
                BufferedInputStream filesBufferedInputStream = new BufferedInputStream(fileInputStream, BUFFER_SIZE);
                try{
                    // The entry name is the text after the last "/", or the whole path if it has
                    // none. Two sources with the same file name give duplicate entries, and
                    // putNextEntry throws on the second.
                    ZipEntry zipEntry = new ZipEntry(sourceFilePaths[i].substring(sourceFilePaths[i].lastIndexOf("/")+1));
                    zipOutputStream.putNextEntry(zipEntry);
                    int byteCount;
                    while ((byteCount = filesBufferedInputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        zipOutputStream.write(buffer, 0, byteCount);
                    }
                } finally {
                    // Each source is closed even when its copy fails, so a bad file leaves no open
                    // handle.
                    filesBufferedInputStream.close();
                }
            }
        } finally {
            zipOutputStream.close();
        }
    }

    /**
     * Extracts the archive into the output directory; errors are logged, not thrown.
     * @param zipFilePath path of the archive
     * @param outputDirPath directory to extract into
     * @throws IOException
     */
    public static void unzip(String zipFilePath, String outputDirPath) throws IOException{
        try {
            File outputDir = new File(outputDirPath);
            if(!outputDir.isDirectory()){
                outputDir.mkdirs();
            }
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFilePath));
            try {
                ZipEntry entry;
                while ((entry = zipInputStream.getNextEntry()) != null) {
                    final String filePath = outputDirPath + File.separator + entry.getName();
                    // Skip entries that would land outside the output directory
                    if (!new File(filePath).getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
                        // The appended separator keeps a sibling such as /data/out2 from matching
                        // /data/out. An entry that resolves to the output directory itself is
                        // skipped too.
                        continue;
                    }
                    if (entry.isDirectory()) {
                        File newDir = new File(filePath);
                        if(!newDir.isDirectory()){
                            newDir.mkdirs();
                        }
                    } else {
                        // Existing files are overwritten. Missing parent folders are created first.
                        File parentDir = new File(filePath).getParentFile();
                        if (parentDir != null && !parentDir.isDirectory()) {
                            parentDir.mkdirs();
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(filePath, false);
                        try {
                            int byteToWrite;
                            // A return of -1 marks the end of the current entry, not the whole
                            // archive.
                            while ((byteToWrite = zipInputStream.read()) != -1) {
                                fileOutputStream.write(byteToWrite);
                            }
                            zipInputStream.closeEntry();
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                }
            } finally {
                zipInputStream.close();
            }
        } catch(Exception exce) {
            exce.printStackTrace();
            Log.e("ZipManager", "Unzip exception", exce);
        }
    }
}

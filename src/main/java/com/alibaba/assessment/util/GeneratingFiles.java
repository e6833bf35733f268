/*
 * Small helpers that create a file when it is absent and replace its contents with a given string,
 * logging each outcome instead of throwing.
 */
package com.alibaba.assessment.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 生成对应文件和内容
 */
public class GeneratingFiles {

    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    public File createFile(String path, String fileName) {
        // The path and name are joined with no separator, so path needs a trailing one: "/tmp/"
        // and "a.txt" give "/tmp/a.txt". The File is returned even when creation fails.
        File file = new File(path + fileName);
        if (file.exists()) {
            logger.info("File already exists,fileName:{}",fileName);
            return file;
        }
        try {
            file.createNewFile();
            logger.info("create file success");
        } catch (IOException e) {
            logger.error("create file failed,fileName:{}",fileName,e);
        }
        return file;
    }

    public void writerFile(File file, String text) {
        if (file == null || text == null) {
            logger.error("writerFile failed:param is null,fileName is null");
            return;
        }
        FileWriter fw = null;
        try {
            // FileWriter truncates the file, so earlier contents are replaced, not appended.
            fw = new FileWriter(file);
            fw.write(text);
            fw.flush();
            fw.close();
            logger.info("writerFile success,text:{}", text);
        } catch (IOException e) {
            logger.error("writerFile failed,fileName:{},text:{}", file.getName(), text, e);
        }
    }

}

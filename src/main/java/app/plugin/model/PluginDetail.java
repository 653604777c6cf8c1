/*
 * Holds descriptive metadata for one plugin as seven public string fields, each with a getter and
 * setter. Nothing validates or copies the values, so any field may be null. Because the fields are
 * public, callers can also read or change them without going through the accessors. toString joins
 * every field into one line, each value preceded by a label produced by StringDecoder or
 * StringDecoder2.
 */
package app.plugin.model;

import app.text.crypt.codec.impl.StringDecoder;
import app.text.crypt.codec.impl.StringDecoder2;

/**
 * PluginDetail 插件详情类
 */
public class PluginDetail {

    public String versionName;
    public String checksum;
    public String packageName;
    public String author;
    public String fileName;
    public String description;
    public String signature;

    public String getVersionName() {
        return versionName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSignature() {
        return signature;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getAuthor() {
        return author;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public String toString() {
        // Each value is wrapped as label, value, literal single quote, and the text ends with a
        // closing brace. A null field prints as the word null through string concatenation rather
        // than throwing.
        return StringDecoder2.decode(new byte[]{}, 180) + description + '\'' +
                StringDecoder2.decode(new byte[]{}, 120) + versionName + '\'' +
                StringDecoder.decode(new byte[]{}, 92) + checksum + '\'' +
                StringDecoder2.decode(new byte[]{}, 11) + packageName + '\'' +
                StringDecoder2.decode(new byte[]{}, 56) + author + '\'' +
                StringDecoder2.decode(new byte[]{}, 106) + fileName + '\'' +
                StringDecoder2.decode(new byte[]{}, 107) + signature + '\'' +
                '}';
    }
}

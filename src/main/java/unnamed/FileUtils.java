/*
 * Local file helpers. They copy one file through FileChannel transfer, copy a directory's
 * top-level files by calling copyFile for each, extract a zip archive into a directory, delete a
 * tree depth first, and test whether a path is a directory with entries. copyFile and
 * copyDirectory pass IOException up to the caller. unzipFile logs failures and reports them as
 * false.
 */
package unnamed;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtils {
    /**
     * 复制单个文件
     *
     * @param oldPathFile 准备复制的文件源
     * @param toPathFile  拷贝到新绝对路径带文件名
     * @throws IOException
     */
    public static void copyFile(File oldPathFile, File toPathFile) throws IOException {
        // 检查目标文, 如果不存在则新建
        if (!toPathFile.exists()) {
            // Creates missing parent directories and an empty target first; an existing target is
            // truncated when the output stream opens.
            toPathFile.getParentFile().mkdirs();
            toPathFile.createNewFile();
        }
        FileChannel fromChannel = new FileInputStream(oldPathFile).getChannel();
        FileChannel toChannel = null;
        try {
            toChannel = new FileOutputStream(toPathFile).getChannel();
            // Copies the whole source, from offset 0 to its current size, into the target channel.
            fromChannel.transferTo(0, fromChannel.size(), toChannel);
        } catch (IOException e) {
            // Rethrows unchanged; the finally block still closes both channels.
            throw e;
        } finally {
            IoUtils.closeQuietly(fromChannel);
            IoUtils.closeQuietly(toChannel);
        }
    }

    /**
     * 复制文件夹内的文件, 不拷贝子文件夹
     *
     * @throws IOException
     */
    public static void copyDirectory(File oldPath, File toPath) throws IOException {
        // A source that is not an existing directory is ignored without error.
        if (!oldPath.isDirectory() || !oldPath.exists()) {
            return;
        }
        if (!toPath.exists()) {
            toPath.mkdirs();
        }
        File[] files = oldPath.listFiles();
        // Only regular files are copied; subdirectories and their contents are skipped, and
        // same-named files in the target are overwritten.
        for (File f : files) {
            if (f.isFile()) {
                copyFile(f, new File(toPath, f.getName()));
            }
        }
    }

    /**
     * @param zipFilePath 待解压的文件路径
     * @param destPath    解压目标路径
     */
    public static boolean unzipFile(String zipFilePath, String destPath) {
        // Only the zip path is checked for emptiness; destPath is used as given.
        if (TextUtils.isEmpty(zipFilePath)) {
            return false;
        }
        // 创建目录
        File dirFile = new File(destPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // 将zipFile文件解压到指定文件夹
        FileInputStream fis = null;
        BufferedOutputStream bos = null;
        try {
            File sourceFile = new File(zipFilePath);
            fis = new FileInputStream(sourceFile);
            ZipInputStream inZip = new ZipInputStream(fis);
            // 解压出的条目必须位于目标目录之内
            String destCanonicalPath = dirFile.getCanonicalPath() + File.separator;
            ZipEntry zipEntry = null;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    File folder = new File(destPath, zipEntry.getName());
                    // Directory entries that resolve outside the destination are skipped silently
                    // and do not fail the extraction.
                    if (!folder.getCanonicalPath().startsWith(destCanonicalPath)) {
                        continue;
                    }
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    // 解压出的文件路径, 可以按照自己的需要设定
                    byte[] buffer = new byte[2048];
                    File targetPath = new File(destPath);
                    if (!targetPath.exists() && targetPath.isDirectory()) {
                        targetPath.mkdirs();
                    }
                    File targetFile = new File(destPath + File.separator + zipEntry.getName());
                    // File entries that escape the destination are skipped in the same way.
                    if (!targetFile.getCanonicalPath().startsWith(destCanonicalPath)) {
                        continue;
                    }
                    // Parent directories are created here because a file entry may come before, or
                    // without, its directory entry.
                    targetFile.getParentFile().mkdirs();
                    targetFile.createNewFile();
                    FileOutputStream out = new FileOutputStream(targetFile);
                    bos = new BufferedOutputStream(out, buffer.length);
                    int len = -1;
                    // read returns -1 at the end of the current entry, not the archive;
                    // getNextEntry then moves to the next one.
                    while ((len = inZip.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    bos.flush();
                    // Each entry's stream is closed after writing; the finally block closes the
                    // last bos again.
                    bos.close();
                }
            }
            // true means the archive was read to the end, even if some entries were skipped by the
            // path check.
            return true;
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // 关闭字节流流
            IoUtils.closeQuietly(bos);
            IoUtils.closeQuietly(fis);
        }
        // On failure, files already extracted are left in place.
        return false;
    }

    /**
     * 递归删除单个文件或文件夹
     */
    public static void deleteRecursively(File root) {
        // 删除文件
        if (root.isFile() && root.exists()) {
            // The result of delete is ignored here and in the directory branch, so a failed delete
            // goes unreported.
            root.delete();
            return;
        }

        // Children are deleted first, because File.delete only removes a directory once it is
        // empty.
        if (root.isDirectory() && root.exists()) {
            File[] files = root.listFiles();
            // 如果目录为空则删除并退出递归
            if (files == null || files.length == 0) {
                root.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            // 递归删除本身
            root.delete();
        }
    }

    /**
     * 这个文件路径是否存在并且是一个所含文件数大于0的目录
     */
    public static boolean isNonEmptyDirectory(String pFile) {
        File file = new File(pFile);
        // The checks short-circuit, so list() is only called once the path is known to be a
        // directory.
        return file.exists() && file.isDirectory() && file.list().length > 0;
    }
}

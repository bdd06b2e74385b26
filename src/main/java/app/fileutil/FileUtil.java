/*
 * Static helpers for local files and Android storage. Recursive counting, sizing and deletion walk
 * java.io.File trees, and the path helpers take names, extensions, parents and depth from path
 * strings. A file is mapped to a secondary external volume by matching its canonical path against
 * prefixes taken from the app's external files directories. A document tree URI becomes a
 * filesystem path by resolving its volume id through StorageManager via reflection. Many methods
 * report failure as false, null or -1 rather than throwing, and the file count lives in a shared
 * static field.
 */
package app.fileutil;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.ReleaseUtil;

public class FileUtil {

  public static final String TAG = "FileUtil";
  private static final int BUFFER_SIZE = 32 * 1024;

  /**
   * Running total for countFilesRecursive; countFiles resets it before each walk and reads it
   * afterwards, so the recursion needs no return value.
   */
  private static int fileCount = 0;

  /**
   * A plain file counts as 1, and an empty or unreadable directory counts as 0.
   */
  public static int countFiles(File file) {
    fileCount = 0;
    countFilesRecursive(file);
    return fileCount;
  }

  private static void countFilesRecursive(File file) {
    if (!file.isDirectory()) {
      fileCount++;
    } else {
      // list() returns null for a directory that cannot be read, so such a directory adds nothing.
      if (file.list() != null) {
        for (String child : file.list()) {
          countFilesRecursive(new File(file.getAbsolutePath() + File.separator + child));
        }
      }
    }
  }

  public static boolean isZipFile(File file) {
    if (file.isFile()) {
      String name = file.getAbsolutePath();
      // The extension includes the dot and the comparison is case-sensitive, so "a.zip" matches
      // and "a.ZIP" does not.
      if (getExtension(name).equals(".zip")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Gives copyStream's result, or false if either stream cannot be opened; targetFile is created
   * or truncated before any data is copied.
   */
  public static boolean copyFile(File sourceFile, File targetFile) {
    FileInputStream fis = null;
    FileOutputStream fos = null;
    try {
      fis = new FileInputStream(sourceFile);
      fos = new FileOutputStream(targetFile);
      return copyStream(fis, fos);
    } catch (Exception e) {
      e.printStackTrace();
      e.toString();
      return false;
    } finally {
      // These calls also cover the case where the input opened but the output did not, so
      // copyStream never ran.
      ReleaseUtil.release(fos);
      ReleaseUtil.release(fis);

    }
  }

  /**
   * Copies until read returns -1 at end of stream and then returns true; any exception gives
   * false. Both streams are released on return, so callers must not reuse them.
   */
  public static boolean copyStream(FileInputStream fis, OutputStream os) {
    try {
      byte[] buf = new byte[BUFFER_SIZE];
      int i = 0;
      while ((i = fis.read(buf)) > 0) {
        os.write(buf, 0, i);
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      e.toString();
      return false;
    } finally {
      ReleaseUtil.release(os);
      ReleaseUtil.release(fis);
    }
  }

  public static boolean copyFile(String srcPath, String destPath) {
    return copyFile(new File(srcPath), new File(destPath));
  }

  public static boolean createFile(String path) {
    File file;
    try {
      file = new File(path);
      // createNewFile returns false when the file already exists; a missing parent directory
      // raises IOException, which also ends in false.
      return file.createNewFile();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return false;
  }

  /**
   * Anything that is not a directory, including a missing path, goes to deleteFile, which returns
   * false unless it is a regular file.
   */
  public static boolean delete(File file) {
    if (file.isDirectory())
      return deleteDirectory(file);
    return deleteFile(file);
  }

  public static boolean delete(String path) {
    return delete(new File(path));
  }

  /**
   * Deletes children depth first and ignores their results; the final delete of dir returns false
   * if any child was left behind.
   */
  public static boolean deleteDirectory(final File dir) {
    if (dir == null || !dir.exists()) {
      return false;
    } else {
      File[] files = dir.listFiles();
      // listFiles is null when dir cannot be listed; this case reports true without deleting
      // anything.
      if (files == null)
        return true;
      for (int i = 0; i < files.length; ++i) {
        if (files[i].isDirectory())
          deleteDirectory(files[i]);
        else {
          deleteFile(files[i]);
        }
      }
      return dir.delete();
    }
  }

  public static boolean deleteDirectory(String path) {
    return deleteDirectory(new File(path));
  }

  public static boolean deleteFile(File file) {
    if ((file != null) && (file.isFile()))
      return file.delete();
    return false;
  }

  public static boolean deleteFile(String path) {
    return deleteFile(new File(path));
  }

  /**
   * Returns true when the path already exists, whether as a directory or as a file; otherwise
   * reports whether mkdirs created it along with its parents.
   */
  public static boolean createDirectory(String path) {
    boolean created = true;
    File file;
    file = new File(path);
    if (!file.exists())
      created = file.mkdirs();
    return created;
  }

  /**
   * Parent directories are not created, so a missing parent makes this false.
   */
  public static boolean ensureFile(String path) {
    boolean ok = true;
    if (!exists2(path))
      ok = createFile(path);
    return ok;
  }

  public static boolean exists2(String uri) {
    File file = null;
    file = new File(uri);
    return file.exists();
  }

  /**
   * Subdirectories add their own totals, and an unlistable directory adds 0.
   */
  public static long getDirectorySize(File dir) {
    File files[] = dir.listFiles();
    long size = 0;
    if (files != null) {
      for (File file : files) {
        size += file.isFile() ? file.length() : getDirectorySize(file);
      }
    }
    return size;
  }

  /**
   * -1 marks only a null argument; File.length itself gives 0 for a path that does not exist.
   */
  public static long getFileLength(File file) {
    if (file != null) {
      return file.length();
    }
    return -1;
  }

  public static long getFileLength(String path) {
    return getFileLength(new File(path));
  }

  public static String formatFileSize(Context context, long fileSize) {
    return android.text.format.Formatter.formatFileSize(context, fileSize);
  }

  /**
   * Returns the text from the last dot, dot included: "a.tar.gz" gives ".gz", and a name without a
   * dot gives "".
   */
  public static String getExtension(String uri) {
    if (uri == null) {
      return null;
    }

    int dot = uri.lastIndexOf(".");
    if (dot >= 0) {
      return uri.substring(dot);
    } else {
      // No extension.
      return "";
    }
  }

  public static String getFileName(String uri) {
    if (uri == null) {
      return null;
    }
    // With no slash, lastIndexOf gives -1, so the whole string is returned; a trailing slash gives
    // "".
    return uri.substring(uri.lastIndexOf("/") + 1);
  }

  /**
   * A directory is returned as is. Otherwise the name is cut from the absolute path, so
   * "/sdcard/a.txt" yields "/sdcard".
   */
  public static File getParentDir(File file) {
    if (file == null) {
      return null;
    }
    if (file.isDirectory()) {
      return file;
    } else {
      String fileName = file.getName();
      String filePath = file.getAbsolutePath();

      String parentPath = filePath.substring(0, filePath.length() - fileName.length());
      if (parentPath.endsWith("/")) {
        parentPath = parentPath.substring(0, parentPath.length() - 1);
      }
      return new File(parentPath);
    }
  }

  public static int getDepth(File file) {
    int depth = -1;
    if (file == null) {
      return depth;
    }
    // "/sdcard/Music" splits into "", "sdcard" and "Music", which gives depth 2.
    String[] paths = file.getAbsolutePath().split("/");
    if (paths != null) {
      depth = paths.length - 1;
    }
    return depth;
  }

  /**
   * True only under a secondary volume root, because getExternalStorageRoots leaves out the
   * primary volume.
   */
  public static boolean isInExternalStorage(File file, Context context) {
    if (getStorageRoot(file, context.getApplicationContext()) != null) {
      return true;
    }
    return false;
  }

  /**
   * Matches on the canonical path, so symlinks are resolved first; the first root that is a prefix
   * wins.
   */
  public static String getStorageRoot(File file, Context context) {
    String[] storageRoots = getExternalStorageRoots(context);
    for (int i = 0; i < storageRoots.length; i++) {
      try {
        if (file.getCanonicalPath().startsWith(storageRoots[i])) {
          return storageRoots[i];
        }
      } catch (IOException e) {
        // invalid path
        return null;
      }
    }
    return null;
  }

  /**
   * A per-volume directory such as "/storage/XXXX-XXXX/Android/data/..." is cut before
   * "/Android/data" and canonicalized to "/storage/XXXX-XXXX".
   */
  private static String[] getExternalStorageRoots(Context context) {
    List<String> resultList = new ArrayList<>();
    for (File file : context.getExternalFilesDirs("external")) {
      // Null entries stand for unavailable volumes; the entry equal to getExternalFilesDir is the
      // primary volume.
      if (file == null || file.equals(context.getExternalFilesDir("external"))) continue;
      int index = file.getAbsolutePath().lastIndexOf("/Android/data");
      // Entries without the "/Android/data" segment are not added to the result.
      if (index < 0) {
        file.getAbsolutePath();
      } else {
        String path = file.getAbsolutePath().substring(0, index);
        try {
          path = new File(path).getCanonicalPath();
        } catch (IOException e) {
          // Keep non-canonical path.
        }
        resultList.add(path);
      }
    }
    return resultList.toArray(new String[0]);
  }

  /**
   * Any Throwable, including the NullPointerException from a null uri, yields false.
   */
  public static boolean existsSafely(String uri) {
    try {
      return new File(uri).exists();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Returns the URI of the newest Files row whose data column equals path. If there is none, it
   * inserts a row holding only that path and returns what insert gives.
   */
  public static Uri getOrInsertMediaUri(String path, Context context) {
    ContentResolver resolver = context.getContentResolver();

    // Find the media store entry like this:
    //   select * from files where _data="/storage/external_SD/Music/3.mp3" order by date_added DESC;
    // Several entries may match the given path; ordering by date_added
    // picks the most recently added one.

    Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"),
        new String[]{MediaStore.Files.FileColumns._ID},
        MediaStore.Files.FileColumns.DATA + " = ?",
        new String[]{path},
        MediaStore.Files.FileColumns.DATE_ADDED + " desc");

    // On an empty cursor, isAfterLast is true, which selects the insert branch.
    cursor.moveToFirst();
    if (cursor.isAfterLast()) {
      // file is not in the media store.
      cursor.close();
      ContentValues values = new ContentValues();
      values.put(MediaStore.Files.FileColumns.DATA, path);
      return resolver.insert(MediaStore.Files.getContentUri("external"), values);
    } else {
      // file is in the media store, take the first entry
      int idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
      int id = cursor.getInt(idIndex);
      Uri uri = MediaStore.Files.getContentUri("external").buildUpon()
          .appendPath(Integer.toString(id)).build();
      cursor.close();
      return uri;
    }
  }

  /**
   * False both for a directory with entries and for anything list() cannot read, such as a plain
   * file.
   */
  public static boolean isEmptyDir(File dir) {
    boolean empty = false;
    String files[] = dir.list();
    if (files != null && files.length == 0) {
      empty = true;
    }
    return empty;
  }

  /**
   * Checks only the audio and video collections, so image or Files URIs give false.
   */
  public static boolean isMediaUri(String uri) {
    return uri.startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString())
        || uri.startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString())
        || uri.startsWith(MediaStore.Video.Media.INTERNAL_CONTENT_URI.toString())
        || uri.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString());
  }

  /**
   * Content URIs and plain paths count as local; null gives false.
   */
  public static boolean isLocalUri(String uri) {
    return uri != null && !uri.startsWith("http://") && !uri.startsWith("https://");
  }

  /**
   * Only the path component is used, so a content URI also yields a File built from its path.
   */
  public static File toFile(Uri uri) {
    if (uri != null) {
      String path = uri.getPath();
      if (path != null) {
        return new File(path);
      }
    }
    return null;
  }

  public static Uri toUri(File file) {
    if (file != null) {
      return Uri.fromFile(file);
    }
    return null;
  }

  public static String formatDate(Context context, long time) {
    final java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
    return dateFormat.format(new Date(time));
  }

  public static File resolveFile(File curdir, String file) {
    return resolveFile(curdir.getAbsolutePath(), file);
  }

  /**
   * "/sdcard/" and "/sdcard" with "a" both give "/sdcard/a".
   */
  public static File resolveFile(String curdir, String file) {
    String separator = "/";
    if (curdir.endsWith("/")) {
      separator = "";
    }
    return new File(curdir + separator + file);
  }

  /**
   * Derived from the path, not the contents, so two spellings of the same file give different
   * values.
   */
  public static String getFileHash(String uri) {
    return String.valueOf(new File(uri).hashCode());
  }

  /**
   * Append mode leaves existing contents unchanged; a file that did not exist before is created by
   * the probe and deleted afterwards.
   */
  public static boolean canWriteFile(final File f) {
    boolean ret;
    FileOutputStream fos;
    final boolean pre = f.exists();
    try {
      fos = new FileOutputStream(f, true);
      try {
        fos.close();
      } catch (IOException e) {
        // Ignored
      }
    } catch (final FileNotFoundException e) {
      return false;
    }
    ret = f.canWrite();
    if (!pre) {
      f.delete();
    }
    return ret;
  }

  /**
   * 获取外部SD卡的storage volumeId路径
   *
   * @param volumeId the volume UUID, or PRIMARY_VOLUME_ID for the primary volume
   * @return 返回ex_SD的路径
   */
  private static String getVolumePath(final String volumeId, Context context) {
    // Any failure in the reflective calls returns null.
    try {
      StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
      Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
      Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
      Method getUuid = storageVolumeClazz.getMethod("getUuid");
      Method getPath = storageVolumeClazz.getMethod("getPath");
      Method isPrimary = storageVolumeClazz.getMethod("isPrimary");
      Object result = getVolumeList.invoke(storageManager);
      final int length = Array.getLength(result);
      for (int i = 0; i < length; i++) {
        Object storageVolumeElement = Array.get(result, i);
        String uuid = (String) getUuid.invoke(storageVolumeElement);
        // The primary volume is matched by PRIMARY_VOLUME_ID rather than by UUID, and every other
        // volume by its UUID.
        Boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement);
        // primary volume?
        if (primary && PRIMARY_VOLUME_ID.equals(volumeId))
          return (String) getPath.invoke(storageVolumeElement);
        // other volumes?
        if (uuid != null && uuid.equals(volumeId))
          return (String) getPath.invoke(storageVolumeElement);
      }
      // not found.
      return null;
    } catch (Exception ex) {
    }
    return null;
  }

  /**
   * 截取treeUri的volumeId(":"之前的部分)
   *
   * @param uri treeUri
   * @return 返回volumeId, 没有时返回null
   */
  private static String getVolumeId(final Uri uri) {
    String str = null;
    // "primary:testfolder" gives "primary"; an id without a colon is returned whole.
    String arrayOfString[] = DocumentsContract.getTreeDocumentId(uri).split(":");
    if (arrayOfString.length > 0) {
      str = arrayOfString[0];
    }
    return str;
  }

  /**
   * Volume id used in tree URIs for the primary volume; getVolumePath pairs it with the volume
   * flagged primary.
   */
  private static final String PRIMARY_VOLUME_ID = "primary";

  // the argument treeUri should be a content uri with authority
  // content:// com.android.externalstorage.documents/tree/[volume_id]%3A[relative_path]
  // For example :
  //   content://com.android.externalstorage.documents/tree/primary%3Atestfolder
  //   => [volume_id] = "primary" and [relative_path] = "testfolder"
  private static String getTreeRelativePath(final Uri uri) {
    // get relative path
    String str = File.separator;
    // "primary:" splits into the single element "primary", so the result stays the separator.
    final String[] arrayOfString = DocumentsContract.getTreeDocumentId(uri).split(":");
    if ((arrayOfString.length >= 2) && (arrayOfString[1] != null))
      str = arrayOfString[1];
    return str;
  }

  /**
   * 将treeUri转换为文件系统中的绝对路径
   *
   * @param uri treeUri
   * @return 返回路径, 找不到存储卷时返回File.separator
   */
  public static String getTreePath(final Uri uri, Context context) {
    if (uri == null)
      return null;
    // For "primary:testfolder" with the primary volume at "/storage/emulated/0", the result is
    // "/storage/emulated/0/testfolder".
    String volumeId = getVolumeId(uri);
    String path = getVolumePath(volumeId, context);
    if (path == null) {
      // An unknown volume id gives the separator, not null.
      return File.separator;
    }
    if (path.endsWith(File.separator)) path = path.substring(0, path.length() - 1);
    String relativePath = getTreeRelativePath(uri);
    // The bare separator returned for a tree at the volume root becomes empty here, so only the
    // volume path is returned.
    if (relativePath.endsWith(File.separator)) {
      relativePath = relativePath.substring(0, relativePath.length() - 1);
    }
    if (relativePath != null && relativePath.length() > 0) {
      if (relativePath.startsWith(File.separator)) {
        path = path + relativePath;
      } else {
        path = path + File.separator + relativePath;
      }
    }
    return path;
  }
}

package telreVik.photovideo.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathUtils {

    /**
     * The file path behind a chosen file: a file: Uri gives its own path, a content: Uri the data
     * column of its row. Null when there is no such path.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        if (cursor != null) {
            int columna = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            if (columna >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(columna);
            }
            cursor.close();
        }
        return path;
    }
}

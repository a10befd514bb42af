/*
 * Resolves an image content Uri to a Uri built from the file path in the MediaStore DATA column.
 * On KitKat and later it reads the row id out of the document id and looks that row up in the
 * images table; on older versions it queries the given Uri directly.
 */
package com.zenberel.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileUtils 
{
    
    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Uses the internal images table when the external storage state is anything other than
     * "mounted" (compared ignoring case), and the external table otherwise.
     */
    private static Uri getMediaUri() 
    {
            String strExternalStorageState = Environment.getExternalStorageState();
            if (!strExternalStorageState.equalsIgnoreCase("mounted")) // the SDCARD is absent or broken
                    return MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            else                                                      // SDCARD exists and valid
                    return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    public static Uri getRealPathFromURI(Context context,Uri photoUri) 
    {
        if(isKitKat()) {
            try {
                String wholeID = DocumentsContract.getDocumentId(photoUri);
                // Document ids look like "type:id", and the part after the first colon is the
                // MediaStore row id; an id without a colon throws here, and the catch below turns
                // that into a null result.
                String id = wholeID.split(":")[1];
                            
                String []w = { MediaStore.Images.Media.DATA };
                String sel = MediaStore.Images.Media._ID + "=?";            
                
                Cursor cur = context.getContentResolver().query(getMediaUri(), 
                                                                w, sel, new String[]{id}, null);
                
                // A null cursor hands back the input Uri unchanged, while the other failures in
                // this branch return null.
                if(cur == null) {
                    return photoUri;
                }
                
                int idx = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                
                if (cur.moveToFirst()) {
                    photoUri = Uri.parse(cur.getString(idx));
                    cur.close();
                    
                    return photoUri;
                }
                cur.close();
            }
                
            catch(Exception e) {
                e.printStackTrace();
            }
            
            // Reached when no row matches the id or any exception was caught.
            return null;
        }
        
        else {
            String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DISPLAY_NAME };
            Cursor cursor = context.getContentResolver().query(photoUri, filePathColumn, null, null, null);
            
            if (cursor == null || ! cursor.moveToFirst()) {
                if(cursor != null) {
                    cursor.close();
                }
                return null;
            }
            
            else {
                // If the DATA column is missing but DISPLAY_NAME exists, the original Uri is
                // returned as is; if both are missing, the result is null.
                int file = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (file != -1)
                    photoUri = Uri.parse(cursor.getString(file));
                else if(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME) == -1) {
                    photoUri = null;
                }
                
                cursor.close();
                
                return photoUri;
            }
        }
    }
}

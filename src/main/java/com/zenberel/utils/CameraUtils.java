package com.zenberel.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Различные методы для работы с камерой
 */
public class CameraUtils {
  private CameraUtils() { throw new UnsupportedOperationException(); }

  /**
   * Включает компрессию фото. Без этой компрессии из камеры будет возвращаться полноразмерное фото,
   * которым не получится поэлегантному отобразить в приложении :)
   * Исходный файл после декодирования удаляется.
   * @param f Путь к загруженному файлу
   * @return Скомпрессированное фото
   * @throws IOException
   */
  public static Bitmap decodePhotoFile(File f) throws IOException {
    Bitmap b;

    BitmapFactory.Options o = new BitmapFactory.Options();
    // The first pass fills only outWidth and outHeight and allocates no pixels, so the size is
    // known before decoding.
    o.inJustDecodeBounds = true;

    FileInputStream fis = new FileInputStream(f);

    try {
      BitmapFactory.decodeStream(new BufferedInputStream(fis), null, o);
    } finally {
      fis.close();
    }

    BitmapFactory.Options opt = new BitmapFactory.Options();

    //Ограничим размер и будет счастье
    final int MAX_SIZE = 300;
    if(o.outWidth > MAX_SIZE || o.outHeight > MAX_SIZE) {
      int scale = 1;
      int res = Math.max(o.outWidth, o.outHeight);
      // The longer side is halved until it fits in MAX_SIZE, doubling the sample size each time.
      // For example, 4000 px becomes 250 after four halvings, so inSampleSize is 16. The decoder
      // rounds the sample size down to a power of two, so doubling keeps it exact.
      while(res > MAX_SIZE) {
        res/=2;
        scale*=2;
      }
      opt.inSampleSize = scale;
    }
    
    // The first stream was consumed by the bounds pass, so a new stream is opened for the real
    // decode.
    fis = new FileInputStream(f);
    try {
      b = BitmapFactory.decodeStream(new BufferedInputStream(fis), null, opt);
    } finally {
      fis.close();
    }
    
    ExifInterface exif = new ExifInterface(f.getAbsolutePath());
    String ort = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

    // A missing orientation tag counts as 1, normal orientation, and the bitmap is returned
    // unrotated.
    int orientation = ExifInterface.ORIENTATION_NORMAL;
    if (ort != null)
      orientation = Integer.parseInt(ort);
    
    int adjrot = 0;

    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) adjrot = 90;
    if (orientation == ExifInterface.ORIENTATION_ROTATE_180) adjrot = 180;
    if (orientation == ExifInterface.ORIENTATION_ROTATE_270) adjrot = 270;
    
    // Deletion must come after both the pixel decode and the EXIF read, since both read this file.
    f.delete();
    
    if (adjrot == 0)
      return b;
    
    Matrix m = new Matrix();
    // Rotation is about the centre. For 90 and 270 the new bitmap has width and height swapped.
    m.setRotate(adjrot, (float)b.getWidth()/2, (float)b.getHeight()/2);
    b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);

    return b;
  }
  
  
  /**
   * Создает временный файл для хранения фото
   * @param appContext текущий контекст приложения
   * @return Временный файл temp.png
   * @throws IOException
   * @throws IllegalStateException
   */
  public static File getTempFilePath(Context appContext) throws IllegalStateException, IOException {
    String state = Environment.getExternalStorageState();
    if (!state.equals(Environment.MEDIA_MOUNTED)) {
      throw new IllegalStateException("SD card is not mounted");
    }
    
    File path = Environment.getExternalStorageDirectory();
    // The path is fixed, so every call returns the same temp.png, and a new photo overwrites the
    // previous one.
    File outPath = new File(path, "/Android/data/" + appContext.getPackageName() + "/temp.png");
    if(!outPath.exists()) {
      outPath.getParentFile().mkdirs();
      outPath.createNewFile();
    }
    return outPath;
  }
  
  /**
   * Создает intent для съемки фото камерой с сохранением во временный файл
   * @param appContext текущий контекст приложения
   * @return Intent для камеры
   * @throws IllegalStateException 
   * @throws IOException 
   */
  public static Intent getTakePhotoIntent(Context appContext) throws IllegalStateException, IOException {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(CameraUtils.getTempFilePath(appContext)));
    
    return intent;
  }
  
  /**
   * Создает intent для выбора изображения из галереи
   * @param isCrop запросить обрезку изображения
   * @return Intent для галереи
   * @throws IOException 
   * @throws IllegalStateException 
   */
  public static Intent getPickFromGalleryIntent(Context appContext, boolean isCrop) throws IllegalStateException, IOException {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
    intent.setType("image/*");
  
    if(isCrop) {
      intent.putExtra("crop", "true");
    }
    
    return intent;
  }
}

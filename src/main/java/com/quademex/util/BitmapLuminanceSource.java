/*
 * Turns an Android bitmap, or an image file decoded into one, into the row-major grayscale byte
 * array that ZXing's LuminanceSource expects. The constructor does all the work up front, so
 * getRow and getMatrix only read the stored array.
 */
package com.quademex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

public final class BitmapLuminanceSource extends com.google.zxing.LuminanceSource
{
  private final byte[] luminances;
  
  public BitmapLuminanceSource(String path)
    throws FileNotFoundException
  {
    this(loadBitmap(path));
  }
  
  /**
   * Reads every ARGB pixel once and ignores alpha; each byte holds 0 to 255 stored as a signed
   * Java byte, so 255 becomes -1.
   */
  public BitmapLuminanceSource(Bitmap bitmap)
  {
    super(bitmap.getWidth(), bitmap.getHeight());
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    this.luminances = new byte[width * height];
    for (int y = 0; y < height; y++)
    {
      int offset = y * width;
      for (int x = 0; x < width; x++)
      {
        int pixel = pixels[(x + offset)];
        int red = 0xFF & pixel >> 16;
        int green = 0xFF & pixel >> 8;
        int blue = pixel & 0xFF;
        // Gray pixels skip the weighting. Otherwise + binds tighter than >>, so R=200, G=100, B=40
        // gives (40 + 400) >> 2 = 110.
        if ((red == green) && (green == blue)) {
          this.luminances[(x + offset)] = (byte)red;
        } else {
          // approximate luminance as (R + 2G + B) / 4
          this.luminances[(x + offset)] = (byte)(blue + (red + green + green) >> 2);
        }
      }
    }
  }
  
  @Override
  public byte[] getRow(int y, byte[] row)
  {
    // The row buffer is reused only if it holds at least getWidth() bytes; otherwise a new array is
    // returned, so callers must use the return value.
    if ((y < 0) || (y >= getHeight())) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    if ((row == null) || (row.length < width)) {
      row = new byte[width];
    }
    System.arraycopy(this.luminances, y * width, row, 0, width);
    return row;
  }
  
  @Override
  public byte[] getMatrix()
  {
    // Returns the internal array itself, so a caller that writes into it changes what later getRow
    // calls return.
    return this.luminances;
  }
  
  private static Bitmap loadBitmap(String path)
    throws FileNotFoundException
  {
    // decodeFile yields null both for a missing path and for data it cannot decode, so both cases
    // end here as FileNotFoundException.
    Bitmap bitmap = BitmapFactory.decodeFile(path);
    if (bitmap == null) {
      throw new FileNotFoundException("Couldn't open " + path);
    }
    return bitmap;
  }
}

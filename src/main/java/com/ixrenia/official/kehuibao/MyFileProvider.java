/*
 * Subclasses FileProvider without adding anything, so all its behaviour comes from the library.
 */
package com.ixrenia.official.kehuibao;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

}

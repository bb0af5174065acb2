/*
 * A subclass of the support library FileProvider that adds no behavior and gives the app its own
 * provider class name.
 */
package com.mivorio.dev811354.app922580;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}

package com.lorsaza.gphone.base.content;

import androidx.core.content.FileProvider;

/**
 * The app's file provider, authority "<package>.FileProvider": it shares files of the app's own
 * directories (the log attached to a report mail) with other apps through content URIs.
 */
public class blFileProvider extends FileProvider {
}

/*
 * Empty FileProvider subclass that takes all of its file-sharing behavior from the support
 * library.
 */
package com.veltetor.quizdom.unityevent;

import android.support.v4.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}

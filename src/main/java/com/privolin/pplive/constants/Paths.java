/*
 * Constant storage paths: a package-named directory under the app root, plus a voice subfolder.
 */
package com.privolin.pplive.constants;

import com.privolin.pplive.util.FileUtils;

import java.io.File;

public interface Paths {
    String rootPath = FileUtils.getRootPath() + File.separator + "com/privolin/pplive/";
    String voicePath = rootPath + "voice/";
}

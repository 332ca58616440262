/*
 * Names of the output subfolders the app creates under its base folder.
 */
package valtavan.bvb.zipunziptool.Utility;

public class VALTAVAN_MyConstant {


    public static String FolderCompress = "Compress";
    public static String FolderExtract = "Extract";

}

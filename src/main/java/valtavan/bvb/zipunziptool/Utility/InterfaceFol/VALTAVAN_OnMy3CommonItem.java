package valtavan.bvb.zipunziptool.Utility.InterfaceFol;

/**
 * Three-action form of VALTAVAN_OnMyCommonItem, with the same position and object arguments.
 */
public interface VALTAVAN_OnMy3CommonItem {
    public void OnMyClick1(int pos, Object object);
    public void OnMyClick2(int pos, Object object);
    public void OnMyClick3(int pos, Object object);
}

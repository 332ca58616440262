package valtavan.bvb.zipunziptool.Utility.InterfaceFol;

/**
 * Item callback. In VALTAVAN_ExploreFrag, OnMyClick1 opens an entry and OnMyClick2 shows its
 * options dialog.
 */
public interface VALTAVAN_OnMyCommonItem {
    public void OnMyClick1(int pos, Object object);
    public void OnMyClick2(int pos, Object object);

}

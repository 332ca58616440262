package valtavan.bvb.zipunziptool.Utility.InterfaceFol;

/**
 * Completion callback: success carries the result flag and object carries any payload.
 */
public interface VALTAVAN_OnCommonProgress {
    public void OnComplete(Boolean success, Object object);
}

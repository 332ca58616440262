package valtavan.bvb.zipunziptool.Utility.InterfaceFol;

/**
 * Completion callback: iss carries the result flag and object carries any payload.
 */
public interface VALTAVAN_OnCommonProgress {
    public void OnComplete(Boolean iss, Object object);
}

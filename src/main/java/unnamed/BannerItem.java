/*
 * A plain holder with two public fields and no checks; either field may be left unset.
 */
package unnamed;

/**
 * One page of an image-and-title banner: a drawable resource and the text under it.
 */
public class BannerItem {
    public int imageRes;
    public String title;
}

package app.resources.ids;

/** Resource identifiers related to 'style' entries; res/values/public.xml pins each value. */
public final class StyleRes
{
	public final static int
		Theme_AppCompat_Dialog_Alert = 2131886080;
}

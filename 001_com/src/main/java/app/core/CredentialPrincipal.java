package app.core;

import java.security.Principal;

/**
 * Credential Principal
 */
public class CredentialPrincipal implements Principal
{
    public final String name;

    /**
     * Null when built from bytes until getText fills it; once set it is returned as is.
     */
    public String text;

    /**
     * Null when built from text until getBytes fills it.
     */
    public byte[] bytes;

    public CredentialPrincipal(final String name, final String text)
    {
        this.name = name;
        this.text = text;
    }

    public CredentialPrincipal(final String name, final byte[] bytes)
    {
        this.name = name;
        this.bytes = bytes;
    }

    public String getText()
    {
        if (text == null)
        {
            // The converted value is kept, so later changes to bytes no longer reach text.
            text = new String(BaseDialogHolder.encode(bytes,true));
        }
        return text;
    }

    public byte[] getBytes()
    {
        if (bytes == null)
        {
            bytes = BaseDialogHolder.decode(text);
        }
        return bytes;
    }

    @Override
    public String getName()
    {
        return name;
    }
}

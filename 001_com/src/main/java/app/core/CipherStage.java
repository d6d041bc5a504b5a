/*
 * Chains byte-array transforms into a singly linked list. decode first hands the input down the
 * chain through applyNext, so the last stage runs its transform first. Each stage then transforms
 * what the stage after it returned. With stages A→B→C, A.decode(x) yields
 * A.transform(B.transform(C.transform(x))).
 */
package app.core;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class CipherStage
{
    /**
     * The stage whose output this stage transforms during decode; null marks the end of the chain.
     */
    public CipherStage next;

    public CipherStage()
    {
    }

    public CipherStage(CipherStage next)
    {
        this.next = next;
    }

    public byte[] decode(byte[] l) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException
    {
        return transform(applyNext(l));
    }

    /**
     * Final, so a subclass that overrides decode still reaches the rest of the chain through the
     * same step.
     */
    public final byte[] applyNext(byte[] l) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException
    {
        //如果 next 为 null 则直接返回, 否则继续调用 next.decode
        return next != null ? next.decode(l) : l;
    }

    public abstract byte[] transform(byte[] l) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException;

}

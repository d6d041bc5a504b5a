/*
 * Supplies a Lottie shape's path, built lazily from an animated shape value and trimmed by any
 * simultaneous trim paths that come before it. The built path is cached until the shape animation
 * or a registered trim path reports a change. That change clears pathValid and asks the drawable
 * to redraw, so the next getPath call rebuilds the path.
 */
package app.core;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

public class TrimPathContent2 implements PathItem, Animation2.ValueChangeListener
{
    public final String name;
    public final LottieDrawable drawable;
    public final boolean isHidden;
    public final Path path = new Path();
    public final Animation2<?, Path> animation;

    public boolean pathValid;
    public TrimPathGroup pathTrimmer = new TrimPathGroup();

    public TrimPathContent2(LottieDrawable drawable, com.airbnb.lottie.model.layer.BaseLayer layer, ShapePathModel contentModel)
    {
        this.name = contentModel.getName();
        this.isHidden = contentModel.isHidden();
        this.drawable = drawable;
        this.animation = contentModel.getShape().createAnimation();
        layer.e(animation);
        animation.addListener(this);
    }

    private void markDirty()
    {
        pathValid = false;
        drawable.invalidateSelf();
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public Path getPath()
    {
        if (pathValid)
        {
            return path;
        }

        path.reset();

        // A hidden shape yields an empty path, still marked valid so the reset is not repeated
        // until the next change.
        if (this.isHidden)
        {
            pathValid = true;
            return path;
        }

        path.set(animation.getValue());
        path.setFillType(Path.FillType.EVEN_ODD);
        pathTrimmer.apply(path);
        pathValid = true;
        return path;
    }

    @Override
    public void onValueChanged()
    {
        markDirty();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter)
    {
        for (int i = 0; i < contentsBefore.size(); i++)
        {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPathItem)
            {
                TrimPathItem trimPath = (TrimPathItem) content;
                // Only simultaneous trims are applied here, and trims of other types are ignored.
                // Each added trim also calls markDirty when it changes.
                if (trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY)
                {
                    pathTrimmer.addTrimPath(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }
}

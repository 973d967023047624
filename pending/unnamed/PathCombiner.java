/*
 * Builds one android Path from child ilk contents, either by joining their paths or by combining
 * them with a Path.Op picked from the MergeOperation's mode. collectChildren has to run first. It
 * walks the iterator back past this object and moves every earlier ilk entry into children,
 * removing each from the source list. 孎 then resets resultPath and fills it. For the op modes,
 * applyOperation joins children 1..n into operandPath, builds mergedPath from child 0, and writes
 * mergedPath op operandPath into resultPath. The three Path fields are reused on every call, so
 * the next call overwrites the Path that was returned.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Takes a bunch of paths and merges them into a single path. A merge operation defines how this
 * happens. This should only ever be used on API 19+.
 */
@TargetApi(19)
public final class PathCombiner implements ilk, PathChildCollector
{
    /**
     * Holds the first child's geometry during applyOperation.
     */
    public final Path mergedPath = new Path();
    /**
     * Holds the joined geometry of every child after the first.
     */
    public final Path operandPath = new Path();
    public final Path resultPath = new Path();
    public final ArrayList<ilk> children = new ArrayList<>();
    public final MergeOperation operation;

    public PathCombiner(MergeOperation operation)
    {
        this.operation = operation;
    }

    @TargetApi(19)
    @Override
    public final Path 孎()
    {
        resultPath.reset();

        // A hidden operation yields the freshly reset, empty resultPath.
        if (operation.hidden)
            return resultPath;

        // Mode 0 concatenates the child paths; the others combine them with a path operation.
        switch (operation.mode.ordinal())
        {
            case 0:
                for (int i = 0; i < children.size(); i++)
                {
                    resultPath.addPath(children.get(i).孎());
                }
                break;
            case 1:
                applyOperation(Path.Op.UNION);
                break;
            case 2:
                // Because op is called as op(mergedPath, operandPath, ...), REVERSE_DIFFERENCE
                // removes the first child's area from the joined later children.
                applyOperation(Path.Op.REVERSE_DIFFERENCE);
                break;
            case 3:
                applyOperation(Path.Op.INTERSECT);
                break;
            case 4:
                applyOperation(Path.Op.XOR);
                break;
        }

        return resultPath;
    }

    @TargetApi(19)
    public final void applyOperation(Path.Op op)
    {
        operandPath.reset();
        mergedPath.reset();

        // Concatenate all paths after the first one.
        for (int i = children.size() - 1; i >= 1; i--)
        {
            ilk content = children.get(i);
            if (content instanceof byo)
            {
                byo contentGroup = (byo) content;
                List<ilk> paths = contentGroup.躩();
                // Concatenate all paths in the group in the same way.
                for (int j = paths.size() - 1; j >= 0; j--)
                {
                    Path path = paths.get(j).孎();
                    ene transform = contentGroup.鷇;
                    Matrix matrix;
                    // A group with an ene transform uses that matrix. Otherwise the group's own
                    // matrix is reset to identity, so its paths are added untransformed.
                    if (transform != null)
                    {
                        matrix = transform.躩();
                    } else {
                        matrix = contentGroup.纊;
                        matrix.reset();
                    }
                    path.transform(matrix);
                    operandPath.addPath(path);
                }
            } else {
                operandPath.addPath(content.孎());
            }
        }
        // Get the first path.
        ilk content = children.get(0);
        if (content instanceof byo)
        {
            byo contentGroup = (byo) content;
            List<ilk> paths = contentGroup.躩();
            for (int i = 0; i < paths.size(); i++)
            {
                Path path = paths.get(i).孎();
                ene transform = contentGroup.鷇;
                Matrix matrix;
                if (transform != null)
                {
                    matrix = transform.躩();
                }
                else
                {
                    matrix = contentGroup.纊;
                    matrix.reset();
                }
                path.transform(matrix);
                mergedPath.addPath(path);
            }
        }
        else
        {
            // set copies the child's path, so later ops on mergedPath leave the child's path as it
            // is.
            mergedPath.set(content.孎());
        }

        // Merge the first path with the concatenated.
        resultPath.op(mergedPath, operandPath, op);
    }

    @Override
    public final void 襺(List<exn> contentsBefore, List<exn> contentsAfter) {
        // Forwards the before and after content lists to every collected child, in list order.
        for (int i = 0; i < children.size(); i++)
        {
            children.get(i).襺(contentsBefore, contentsAfter);
        }
    }

    @Override
    public final void collectChildren(ListIterator<exn> iterator) {
        // Consumes entries backward until this object is returned, leaving the iterator just
        // before it. If this is absent, the loop reaches the start and nothing is collected.
        while (iterator.hasPrevious() && iterator.previous() != this) {
            // Move the iterator back to this content.
        }

        // Children are added nearest-first, in reverse of their list order. remove deletes the
        // entry just returned by previous, so the list no longer holds the children.
        while (iterator.hasPrevious())
        {
            exn content = iterator.previous();
            if (content instanceof ilk) {
                children.add((ilk) content);
                iterator.remove();
            }
        }
    }
}

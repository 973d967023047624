/*
 * Finds one accessibility node in a window tree for AutoAccessSrvc. A node can be matched by
 * resource id, by label against its text or content description, by class name, and by index in
 * its parent. create fills the search fields once. findParentByClass and findClickable each call
 * filterNodes, which gathers candidates with collectNodes and removes them filter by filter; each
 * then builds a match list and lets pickMatch choose one. pickMatch clears the candidate list it
 * is given, so every search filters the tree again.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.lorsaza.gphone.app2sd.acs.AutoAccessSrvc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class ViewFinder {

    /**
     * Set to 0 by create, 1 by findParentByClass and 2 by findClickable.
     */
    public int stage;
    public AutoAccessSrvc service;
    public AccessibilityNodeInfo root;
    /**
     * Required index in the parent, or -1 for any position; -1 also makes collectNodes keep only
     * children with text, a description or an id.
     */
    public int index;
    /**
     * Compared exactly, treated as a regex when it contains '*', or "_any_" to accept every node.
     */
    public String resId;
    /**
     * Compared whole and case-insensitively, or as a case-insensitive regex when wrapped in
     * parentheses.
     */
    public String label;
    public String className;
    /**
     * True compares label with the node text; false compares it with the content description.
     */
    public boolean matchText;
    public boolean clickable;
    /**
     * Lets findClickable fall back to a clickable direct parent when a node's clickable state
     * differs.
     */
    public boolean useParent;
    /**
     * The parent layout classes that findParentByClass tries, in this order.
     */
    public String[] classNames;

    public static ViewFinder create(final AutoAccessSrvc service,
                                    final AccessibilityNodeInfo root,
                                    final int index,
                                    final String resId,
                                    final String label,
                                    final String className,
                                    final boolean matchText,
                                    final boolean clickable,
                                    final boolean useParent) {
        final ViewFinder ret = new ViewFinder();
        ret.root = root;
        ret.service = service;
        ret.index = index;
        ret.resId = resId;
        ret.label = label;
        ret.className = className;
        ret.matchText = matchText;
        ret.clickable = clickable;
        ret.useParent = useParent;
        // On Android 14 and later, plain View is added as the last parent class to try.
        if (DeviceChecks.isAndroid14OrLater()) {
            ret.classNames = new String[] {
                    LinearLayout.class.getName(),
                    FrameLayout.class.getName(),
                    RelativeLayout.class.getName(),
                    ViewGroup.class.getName(),
                    View.class.getName(),
            };
        }
        else {
            ret.classNames = new String[] {
                    LinearLayout.class.getName(),
                    FrameLayout.class.getName(),
                    RelativeLayout.class.getName(),
                    ViewGroup.class.getName(),
            };
        }
        ret.stage = 0;
        return ret;
    }

    /**
     * Depth-first, pre-order walk that appends the descendants of node to nodes, but never node
     * itself. With index -1, only children with text, a content description or a resource id are
     * kept. Any other index keeps every child so that filterNodes can test positions. Children of
     * rejected nodes are still visited.
     */
    public static void collectNodes(final AccessibilityNodeInfo node,
                                    final LinkedList<AccessibilityNodeInfo> nodes,
                                    final int index) {
        final int childCount = node.getChildCount();
        AccessibilityNodeInfo child;
        for (int i = 0; i < childCount; ++i) {
            child = null;
            // A getChild call that throws is treated like a missing child and skipped.
            try {
                child = node.getChild(i);
            } catch (final Exception ignored) {
            }
            if (child != null) {
                // to match index & className view
                boolean accept = index != -1;
                if (!accept && !TextUtils.isEmpty(child.getText())) {
                    accept = true;
                }
                if (!accept && !TextUtils.isEmpty(child.getContentDescription())) {
                    accept = true;
                }
                if (!accept && !TextUtils.isEmpty(child.getViewIdResourceName())) {
                    accept = true;
                }
                if (accept) {
                    nodes.add(child);
                }
                // search deeper
                if (child.getChildCount() > 0) {
                    collectNodes(child, nodes, index);
                }
                if (AutoAccessSrvc.turbo || !accept) {
                    //noinspection UnnecessaryContinue
                    continue;
                }
            }
        }
    }

    /**
     * Chooses one node from matches. It returns null when the list is empty and the only element
     * when there is one. Otherwise it logs every candidate and returns the first non-null match
     * with no RadioButton child, falling back to index 0. Example: for three matches where #0
     * holds a RadioButton and #1 does not, #1 is returned.
     */
    public static AccessibilityNodeInfo pickMatch(final AutoAccessSrvc service,
                                                  final LinkedList<AccessibilityNodeInfo> nodes,
                                                  final ArrayList<AccessibilityNodeInfo> matches,
                                                  final String resId,
                                                  final String label) {
        for (final AccessibilityNodeInfo node : nodes) {
            if (node != null) {
                assert AutoAccessSrvc.turbo || nodes.contains(node);
            }
        }
        // This empties the caller's candidate list, so the caller must not read it after this
        // call.
        nodes.clear();

        final int matchCount = matches.size();
        if (matchCount <= 0) {
            return null;
        }
        if (matchCount == 1) {
            return matches.get(0);
        }

        // The target package only appears in the log header.
        final String pkg = AutoAccessSrvc.getTargetPackage(service);
        final String pkgString;
        if (pkg == null) {
            pkgString = "";
        }
        else {
            pkgString = " for " + pkg;
        }
        LogFileManager.isLogEnabled(service,
                "=== " + AutoAccessSrvc.sCommandName(AutoAccessSrvc.getCommand(service)) +
                        " matched multi views" + pkgString + " ===");
        if (resId == null && label == null) {
            LogFileManager.isLogEnabled(service, "find view: both id and label are null");
        }
        else {
            LogFileManager.isLogEnabled(service,
                    "find view (" + resId + ", [" + label + "])");
        }

        AccessibilityNodeInfo node;
        final StringBuilder nodeDesp = new StringBuilder();
        for (int i = 0; i < matchCount; ++i) {
            node = matches.get(i);
            if (node != null) {
                // nodeDesp is shared across the calls, so each candidate's description goes into
                // the same builder.
                AutoAccessSrvc.describeNode(service, i, node, nodeDesp);
            }
        }
        final String rdoBtnClsName = RadioButton.class.getName();
        final String[] className = new String [] {rdoBtnClsName};
        // pick the first view without a radio button child, else the first view
        int ret = 0;
        final int size = matches.size();
        for (int i = 0; i < size; ++i) {
            node = matches.get(i);
            if (node != null) {
                boolean hasRadioButton = false;
                final int nodeChildCount = node.getChildCount();
                AccessibilityNodeInfo child;
                for (int j = 0; j < nodeChildCount; ++j) {
                    child = null;
                    try {
                        child = node.getChild(j);
                    } catch (final Exception ignored) {
                    }
                    if (child != null) {
                        final CharSequence clsName = child.getClassName();
                        assert AutoAccessSrvc.turbo ||
                                (!child.isClickable() || clsName == null || !clsName.equals(className[0]));
                        // Only a child whose class name is exactly RadioButton's counts; other
                        // class names, including subclasses, do not.
                        if (clsName != null && clsName.equals(className[0])) {
                            // found radio button
                            hasRadioButton = true;
                            break;
                        }
                    }
                }
                if (!hasRadioButton) {
                    ret = i;
                    break;
                }
            }
        }
        LogFileManager.isLogEnabled(service, "return the #" + ret + " node");
        for (int i = 0; i < size; ++i) {
            node = matches.get(i);
            if (node != null && i != ret) {
                assert AutoAccessSrvc.turbo || matches.contains(node);
            }
        }
        LogFileManager.isLogEnabled(service, "=== end of matched multi views ===");
        return matches.get(ret);
    }

    /**
     * Collects candidates below root, then removes those failing each criterion in turn: index in
     * parent, class name, label, then resource id. A null or empty className, label or resId skips
     * that filter. The result is null rather than an empty list, both right after collection and
     * at the end.
     */
    public static LinkedList<AccessibilityNodeInfo> filterNodes(final AccessibilityNodeInfo root,
                                                                final String resId,
                                                                final String label,
                                                                final String className,
                                                                final boolean matchText,
                                                                final int index) {
        final LinkedList<AccessibilityNodeInfo> ret = new LinkedList<AccessibilityNodeInfo>();
        collectNodes(root, ret, index);
        if (ret.size() == 0) {
            return null;
        }

        if (index != -1) {
            AccessibilityNodeInfo node;
            for (final Iterator<AccessibilityNodeInfo> iter = ret.iterator();
                 iter.hasNext();) {
                node = iter.next();
                // A null node or one whose position under its parent differs from index is
                // removed; an index of -1 skips this pass.
                if (node == null || StorageUtils2.indexInParent(node) != index) {
                    assert AutoAccessSrvc.turbo || node != null;
                    iter.remove();
                    if (AutoAccessSrvc.turbo) {
                        continue;
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(className)) {
            AccessibilityNodeInfo node;
            for (final Iterator<AccessibilityNodeInfo> iter = ret.iterator();
                 iter.hasNext();) {
                node = iter.next();
                if (node == null || node.getClassName() == null ||
                        !className.equals(node.getClassName().toString())) {
                    assert AutoAccessSrvc.turbo || node != null;
                    iter.remove();
                    if (AutoAccessSrvc.turbo) {
                        continue;
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(label)) {
            // The label is a regex only when it both starts with '(' and ends with ')'. For
            // example "(ok|yes)" is a pattern, while "(ok" is compared as plain text.
            final boolean exactLabelMatch = !label.startsWith("(") || !label.endsWith(")");
            Pattern pLabel = null;
            if (!exactLabelMatch) {
                try {
                    pLabel = Pattern.compile(label,
                            Pattern.CASE_INSENSITIVE);
                } catch (final PatternSyntaxException e) {
                    LogFileManager.logException((MainApp) CoreApp.getInstance(),
                            "failed to parse [" + label + "] as a reg exp", e);
                }
            }
            AccessibilityNodeInfo node;
            CharSequence cmp;
            for (final Iterator<AccessibilityNodeInfo> iter = ret.iterator();
                 iter.hasNext();) {
                node = iter.next();
                if (node != null) {
                    boolean matchFound = false;
                    // Regex matching uses matches(), so the whole text must match. For example
                    // "(ok)" accepts "OK" but not "OK button". A node with null text or
                    // description fails.
                    if (matchText) {
                        cmp = node.getText();
                        if (cmp != null) {
                            // without a usable pattern, compare the label as plain text
                            matchFound = pLabel == null
                                    ? FormatUtils.equalsIgnoreCase(label, cmp.toString(), false)
                                    : pLabel.matcher(cmp).matches();
                        }
                    }
                    else {
                        cmp = node.getContentDescription();
                        if (cmp != null) {
                            matchFound = pLabel == null
                                    ? FormatUtils.equalsIgnoreCase(label, cmp.toString(), false)
                                    : pLabel.matcher(cmp).matches();
                        }
                    }
                    if (matchFound) {
                        continue;
                    }
                    assert AutoAccessSrvc.turbo || node != null;
                }
                // Reached both for null nodes and for nodes that did not match.
                iter.remove();
            }
        }

        if (!TextUtils.isEmpty(resId)) {
            Pattern pResId = null;
            // A '*' anywhere turns resId into a case-sensitive regex that must match the whole id;
            // if it fails to compile, the exact comparison is used instead.
            if (resId.contains("*")) {
                try {
                    pResId = Pattern.compile(resId);
                } catch (final PatternSyntaxException e) {
                    LogFileManager.logException((MainApp) CoreApp.getInstance(),
                            "failed to parse [" + resId + "] as a reg exp", e);
                }
            }
            // "_any_" keeps every non-null node, including nodes with no resource id.
            final boolean matchAny = resId.equals("_any_");
            AccessibilityNodeInfo node;
            CharSequence cmp;
            for (final Iterator<AccessibilityNodeInfo> iter = ret.iterator();
                 iter.hasNext();) {
                node = iter.next();
                if (node != null) {
                    boolean matchFound = matchAny;
                    if (!matchFound) {
                        cmp = node.getViewIdResourceName();
                        matchFound = (cmp != null &&
                                (pResId == null
                                        // because of exact resId, resId must not null
                                        ? resId.equals(cmp.toString())
                                        : pResId.matcher(cmp).matches()));
                    }
                    if (matchFound) {
                        continue;
                    }
                    assert AutoAccessSrvc.turbo || node != null;
                }
                iter.remove();
            }
        }

        return ret.size() <= 0 ? null : ret;
    }

    /**
     * Keeps each candidate whose clickable state equals clickable. When clickable and useParent
     * are both set, a mismatched node is swapped for its direct parent if that parent is
     * clickable. pickMatch then chooses among the matches.
     */
    public final AccessibilityNodeInfo findClickable() {
        stage = 2;
        // try to find the match by clickable only
        AccessibilityNodeInfo ret;
        final LinkedList<AccessibilityNodeInfo> nodes =
                filterNodes(root, resId, label, className,
                        matchText, index);
        if (nodes == null) {
            ret = null;
        }
        else {
            final ArrayList<AccessibilityNodeInfo> matches = new ArrayList<AccessibilityNodeInfo>();
            AccessibilityNodeInfo node;
            for (final Iterator<AccessibilityNodeInfo> iter = nodes.iterator();
                 iter.hasNext();) {
                node = iter.next();
                if (node == null) {
                    continue;
                }
                if (node.isClickable() == clickable) {
                    matches.add(node);
                    assert AutoAccessSrvc.turbo || nodes.contains(node);
                    // Matched nodes leave the candidate list, which pickMatch clears in any case.
                    iter.remove();
                    assert AutoAccessSrvc.turbo || !nodes.contains(node);
                    continue;
                }
                // if node is not clickable, return its parent

                if (!clickable || !useParent) {
                    // not support if didn't want clickable view or didn't want parent
                    continue;
                }

                final AccessibilityNodeInfo parent = node.getParent();
                if (parent == null) {
                    continue;
                }
                // Only the direct parent is checked. Siblings that share a clickable parent add it
                // more than once, and pickMatch then sees several matches.
                if (parent.isClickable()) {
                    matches.add(parent);
                }
                else {
                    assert AutoAccessSrvc.turbo ||
                            nodes.contains(parent) ||
                            (!parent.isClickable() && matches.contains(parent));
                }
            }
            ret = pickMatch(service, nodes,
                    matches, resId, label);
        }
        return ret;
    }

    /**
     * Tries each class in classNames in order. For each one it keeps the direct parents of
     * candidates whose class name equals that class and whose clickable state equals clickable.
     * The first class that gives a pick wins, so a LinearLayout parent beats a plain View parent.
     * Returns null when no class yields one.
     */
    public final AccessibilityNodeInfo findParentByClass() {
        stage = 1;
        // try the parents of the matched views, one layout class at a time
        AccessibilityNodeInfo clsMatch;
        for (final String clsName : classNames) {
            clsMatch = null;
            // try to find View by label, resId and index firstly
            final LinkedList<AccessibilityNodeInfo> nodes =
                    filterNodes(root, resId, label, className,
                            matchText, index);
            if (nodes != null) {
                final ArrayList<AccessibilityNodeInfo> matches = new ArrayList<AccessibilityNodeInfo>();
                AccessibilityNodeInfo parent;
                for (final AccessibilityNodeInfo node : nodes) {
                    if (node == null) {
                        continue;
                    }
                    parent = node.getParent();
                    if (parent != null &&
                            parent.isClickable() == clickable &&
                            parent.getClassName() != null &&
                            clsName.equals(parent.getClassName().toString())) {
                        matches.add(parent);
                    }
                    else if (parent != null) {
                        assert AutoAccessSrvc.turbo ||
                                nodes.contains(parent) ||
                                (parent.isClickable() != clickable ||
                                !clsName.equals(parent.getClassName()) ||
                                matches.contains(parent));
                    }
                }
                clsMatch = pickMatch(service, nodes,
                        matches, resId, label);
            }
            // A class whose parents give no pick falls through to the next class in classNames.
            if (clsMatch != null) {
                return clsMatch;
            }
        }
        return null;
    }

}

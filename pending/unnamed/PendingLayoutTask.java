/*
 * Runs a deferred step against its owner. If the owner has no composition yet, it adds a copy of
 * itself with the same progress so the step can be retried; otherwise it applies the progress
 * right away.
 */
package unnamed;

public final class PendingLayoutTask implements asz.cdt {
    public final asz owner;
    public final float progress;

    public PendingLayoutTask(asz owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        asz owner = this.owner;
        cyk composition = owner.鼵;
        if (composition == null) {
            // not loaded yet, retry once the composition is available
            owner.ウ.add(new PendingLayoutTask(owner, progress));
        } else {
            // The interpolated value is cast to int, which truncates toward zero before it is
            // passed to the owner.
            owner.爩((int) MathUtils.lerp(composition.鷇, composition.ウ, progress));
        }
    }
}

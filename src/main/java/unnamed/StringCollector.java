/*
 * Callback that adds each package string it receives to the owning CacheListActivity's
 * selectedPkgs set and returns null as its result.
 */
package unnamed;

public final class StringCollector implements ValuePredicate {
   public final CacheListActivity owner;

   public StringCollector(CacheListActivity owner) {
      this.owner = owner;
   }

   @Override
   public final Object test(Object value) {
      String pkg = (String) value;
      this.owner.selectedPkgs.add(pkg);
      return null;
   }
}

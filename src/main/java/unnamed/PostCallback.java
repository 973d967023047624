/*
 * Single-method callback that receives an ActivityTask through Post.
 */
package unnamed;

public interface PostCallback {
	public void Post(ActivityTask task);
}

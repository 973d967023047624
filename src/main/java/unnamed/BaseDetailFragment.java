/*
 * Abstract fragment base that adds only a shared zero default constant.
 */
package unnamed;

public abstract class BaseDetailFragment extends BaseFragment
{
  public static final int DEFAULT_VALUE = 0;
}

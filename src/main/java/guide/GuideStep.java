/*
 * Abstract base that declares one execute operation for subclasses to implement.
 */
package guide;

public abstract class GuideStep  {
    public abstract void execute();
}

/*
 * Declares no methods; ChildPeriod implements it, so periods pass as loaders.
 */
package source;

public interface SequenceableLoader {
}

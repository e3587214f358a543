// Stand-in for Modern Industrialization: a resource an MI stack can hold.
package aztech.modern_industrialization.thirdparty.fabrictransfer.api.storage;
public interface TransferVariant<O> {
    O getObject();
    boolean isBlank();
}

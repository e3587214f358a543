// Stand-in for Applied Energistics 2: who performs a storage operation.
package appeng.api.networking.security;

public interface IActionSource {
}

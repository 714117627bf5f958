/*
 * Stateless marker type: it holds no data, so only its class carries meaning.
 */
package eventbus;

public class AdDismissEvent {
    public AdDismissEvent(){

    }
}

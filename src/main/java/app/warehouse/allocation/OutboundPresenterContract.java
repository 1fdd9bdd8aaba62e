package app.warehouse.allocation;

/**
 * Presenter side of the outbound-note list; the same paged list contract as the others.
 */
public interface OutboundPresenterContract extends DeptInOutListView {
}

package app.warehouse.allocation;

/**
 * Presenter side of the inbound-note list; the same paged list contract as the others.
 */
public interface InboundPresenterContract extends DeptInOutListView {
}

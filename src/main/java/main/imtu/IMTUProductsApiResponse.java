/*
 * Holds the products response: a list of ProductGroup entries, each naming a product type with its
 * display order and the IMTUProduct items of that type. Gson fills the fields by their names, and
 * IMTUActivity passes getGroupedTopupProducts to the product group list, treating an empty list as
 * "no products".
 */
package main.imtu;

import java.util.LinkedList;

public class IMTUProductsApiResponse {

    public IMTUProductsApiResponse() {
    }

    public IMTUProductsApiResponse(LinkedList<ProductGroup> groupedTopupProducts) {
        GroupedTopupProducts = groupedTopupProducts;
    }

    LinkedList<ProductGroup> GroupedTopupProducts;

    public LinkedList<ProductGroup> getGroupedTopupProducts() {
        return GroupedTopupProducts;
    }

    public void setGroupedTopupProducts(LinkedList<ProductGroup> groupedTopupProducts) {
        GroupedTopupProducts = groupedTopupProducts;
    }

    /**
     * Inner class, so each group belongs to an enclosing response instance. Its fields
     * ProductType, ProductTypeOrder and TopupProducts match the JSON keys Gson reads.
     */
    public class ProductGroup {

        public ProductGroup() {
        }

        public ProductGroup(String productType, int productTypeOrder, LinkedList<IMTUProduct> topupProducts) {
            ProductType = productType;
            ProductTypeOrder = productTypeOrder;
            TopupProducts = topupProducts;
        }

        String ProductType;
        int ProductTypeOrder;
        LinkedList<IMTUProduct> TopupProducts;

        public String getProductType() {
            return ProductType;
        }

        public void setProductType(String productType) {
            ProductType = productType;
        }

        public int getProductTypeOrder() {
            return ProductTypeOrder;
        }

        public void setProductTypeOrder(int productTypeOrder) {
            ProductTypeOrder = productTypeOrder;
        }

        public LinkedList<IMTUProduct> getTopupProducts() {
            return TopupProducts;
        }

        public void setTopupProducts(LinkedList<IMTUProduct> topupProducts) {
            TopupProducts = topupProducts;
        }
    }
}

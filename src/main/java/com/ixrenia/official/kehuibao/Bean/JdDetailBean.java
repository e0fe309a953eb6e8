/*
 * Holds a product detail response as a three-level tree: JdDetailBean wraps one Details, Details
 * holds product and shop data plus one Jddc, and Jddc holds rating figures plus a list of Commet
 * entries. Each level is filled and read only through plain setters and getters, so a reader walks
 * getDetails, then getJddc, then getCommet and must check each for null, since any level can be
 * unset. Price, commissions, rates and counts are all kept as strings.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class JdDetailBean {

    /**
     * details is null until setDetails is called, so getDetails().getWareName() on an unfilled
     * bean throws a NullPointerException.
     */
    private Details details;

    public void setDetails(Details details) {
        this.details = details;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * One product; every field starts null, and only images and jddc are not strings.
     */
    public static class Details {

        /**
         * images is a list while imageUrl is a single string; nothing here keeps imageUrl equal to
         * any entry of images.
         */
        private List<String> images;
        private String shopLogo;
        private String imageUrl;
        private String wareName;
        /**
         * Commissions and price are strings, so arithmetic needs parsing first, e.g. new
         * BigDecimal("12.50") for exact money sums, after checking for null or non-numeric text.
         */
        private String shareCommission;
        private String platformCommission;
        private String skuId;
        private String price;
        private String shopName;
        private String shopUrl;
        private String brandName;
        private String attribution_party;
        /**
         * jddc is a nested object rather than a string and is null until setJddc runs.
         */
        private Jddc jddc;

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setWareName(String wareName) {
            this.wareName = wareName;
        }

        public void setShareCommission(String shareCommission) {
            this.shareCommission = shareCommission;
        }

        public void setPlatformCommission(String platformCommission) {
            this.platformCommission = platformCommission;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopUrl(String shopUrl) {
            this.shopUrl = shopUrl;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setAttribution_party(String attribution_party) {
            this.attribution_party = attribution_party;
        }

        public void setJddc(Jddc jddc) {
            this.jddc = jddc;
        }

        /**
         * Returns the stored list itself, so edits made by a caller change this bean's images.
         */
        public List<String> getImages() {
            return images;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getWareName() {
            return wareName;
        }

        public String getShareCommission() {
            return shareCommission;
        }

        public String getPlatformCommission() {
            return platformCommission;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getPrice() {
            return price;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopUrl() {
            return shopUrl;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getAttribution_party() {
            return attribution_party;
        }

        public Jddc getJddc() {
            return jddc;
        }

        /**
         * Rating summary: counts and rates as strings plus the list of Commet entries.
         */
        public static class Jddc {

            /**
             * Each rate and count pair is set separately; nothing derives a rate from its count or
             * checks that the counts add up to commentCount, so with goodCount "8" and
             * commentCount "10", goodRate still holds whatever text was set rather than 0.8.
             */
            private String poorRate;
            private String poorCount;
            private String averageScore;
            private String id;
            private String generalRate;
            private String generalCount;
            private String goodRate;
            private String commentCount;
            private String goodCount;
            /**
             * The size of this list and commentCount are stored independently, so neither can be
             * used to infer the other.
             */
            private List<Commet> commet;

            public void setPoorRate(String poorRate) {
                this.poorRate = poorRate;
            }

            public void setPoorCount(String poorCount) {
                this.poorCount = poorCount;
            }

            public void setAverageScore(String averageScore) {
                this.averageScore = averageScore;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setGeneralRate(String generalRate) {
                this.generalRate = generalRate;
            }

            public void setGeneralCount(String generalCount) {
                this.generalCount = generalCount;
            }

            public void setGoodRate(String goodRate) {
                this.goodRate = goodRate;
            }

            public void setCommentCount(String commentCount) {
                this.commentCount = commentCount;
            }

            public void setGoodCount(String goodCount) {
                this.goodCount = goodCount;
            }

            public void setCommet(List<Commet> commet) {
                this.commet = commet;
            }

            public String getPoorRate() {
                return poorRate;
            }

            public String getPoorCount() {
                return poorCount;
            }

            public String getAverageScore() {
                return averageScore;
            }

            public String getId() {
                return id;
            }

            public String getGeneralRate() {
                return generalRate;
            }

            public String getGeneralCount() {
                return generalCount;
            }

            public String getGoodRate() {
                return goodRate;
            }

            public String getCommentCount() {
                return commentCount;
            }

            public String getGoodCount() {
                return goodCount;
            }

            /**
             * Returns the same list reference; null if never set, which differs from an empty
             * list.
             */
            public List<Commet> getCommet() {
                return commet;
            }

            /**
             * One comment with four string fields; since score is text, sorting by it as strings
             * puts "10" before "9".
             */
            public static class Commet {

                private String commentId;
                private String score;
                private String content;
                private String creationTime;

                public void setCommentId(String commentId) {
                    this.commentId = commentId;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setCreationTime(String creationTime) {
                    this.creationTime = creationTime;
                }

                public String getCommentId() {
                    return commentId;
                }

                public String getScore() {
                    return score;
                }

                public String getContent() {
                    return content;
                }

                public String getCreationTime() {
                    return creationTime;
                }
            }
        }
    }
}

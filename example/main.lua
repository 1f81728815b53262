-- The README's example: calls the app's Lua functions and prints what they return.
local billing = MyCardSDK.getTransaction{CP_TxID = "TX1", MyGameID = "123", NTD = "50",
	ProductDescription = "Gold Pack", Realm_ID = "R1", Realm_Name = "Realm One",
	Character_ID = "C1", Character_Name = "Hero"}
print("getTransaction: " .. billing)
print("getMainMenu: " .. MyCardSDK.getMainMenu{MyGameID = "123"})
local myGameID = MyCardSDK.getDeviceID()
print("getDeviceID: " .. myGameID)
print("uploadPackages: " .. MyCardSDK.uploadPackages{MyGameID = myGameID})
